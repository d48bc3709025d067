package com.zalsanor.ordermaster.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder (media store bucket) of the photo picker with its photos; the cover is the photo
 * shown for the folder in the folder list.
 */
public class PhotoDirectory {

    private String id;
    private String name;
    private String coverPath;
    private List<Photo> photos = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void addPhoto(int id, String path) {
        photos.add(new Photo(id, path));
    }

    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(photos.size());
        for (Photo photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    // Folders are the same when their bucket id is, so a folder can be looked up in a list.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotoDirectory)) return false;
        PhotoDirectory other = (PhotoDirectory) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
