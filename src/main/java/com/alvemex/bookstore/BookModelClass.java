/*
 * Plain holder for one book's fields, each kept as a string exactly as received, including size,
 * rating, download count and upload date, so callers parse them if they need numbers or dates.
 * userid and bigimages have setters only, while the other fields can be read back. Nothing is
 * checked or converted on the way in.
 */
package com.alvemex.bookstore;

/**
 * One book of the store, with every field as the server sends it.
 */
public class BookModelClass {
    private String title, userid, uploadername, bigimages, downloads, thumb, booksize, upload_date,
            writer, rating, details, bookID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUploadername() {
        return uploadername;
    }

    public void setUploadername(String uploadername) {
        this.uploadername = uploadername;
    }

    public void setBigimages(String bigimages) {
        this.bigimages = bigimages;
    }

    /**
     * The URL of the book's PDF.
     */
    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * The size is text as received, with any unit it carries, and is not a byte count.
     */
    public String getBooksize() {
        return booksize;
    }

    public void setBooksize(String booksize) {
        this.booksize = booksize;
    }

    public String getUpload_date() {
        return upload_date;
    }

    public void setUpload_date(String upload_date) {
        this.upload_date = upload_date;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    /**
     * Kept as text, so sorting or averaging ratings needs a parse first.
     */
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }
}
