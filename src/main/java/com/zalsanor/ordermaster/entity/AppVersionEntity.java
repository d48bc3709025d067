package com.zalsanor.ordermaster.entity;

/**
 * The latest app version known to the server and where to download it.
 */
public class AppVersionEntity {

    public String app_version;
    public String changelogs;
    public String download_url;
    public String version_name;
}
