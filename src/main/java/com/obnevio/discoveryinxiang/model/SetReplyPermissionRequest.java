/*
 * Wraps one Permission of three string fields in a request. The two nested enums list target types
 * and access levels, but nothing here ties them to the string fields.
 */
package com.obnevio.discoveryinxiang.model;

public class SetReplyPermissionRequest {
    public static class Permission {
        public String targetType;
        public String targetId;
        public String permissionLevel;
    }

    public enum TargetType {
        BLOG_USER,
        BLOG_NOTE
    }

    public enum PermissionLevel {
        NO_ACCESS,
        READ_ONLY,
        READ_AND_WRITE
    }

    /**
     * Starts as an empty Permission, so callers can set its fields without a null check.
     */
    public Permission permission = new Permission();
}
