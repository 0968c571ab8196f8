package jcrj.current.ews.entity;

/**
 * The result of a crash file upload; the app reads none of it.
 */
public class UploadEntity {
}
