package com.zalsanor.ordermaster.entity;

/**
 * A picture in the photo picker. The id is the media store id, or the path's hashCode for a
 * photo just taken with the camera.
 */
public class Photo {

    private int id;
    private String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    // The picker keeps its selection in a list and checks it with contains(), so two Photo
    // objects for the same picture must be equal.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Photo)) return false;
        return id == ((Photo) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
