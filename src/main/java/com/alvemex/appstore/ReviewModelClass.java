/*
 * Holds one review's fields as plain strings filled in by setters. The rating is kept as text, so
 * a caller must parse it before any arithmetic.
 */
package com.alvemex.appstore;

/**
 * One review: who wrote it, the stars given, when, and the text.
 */
public class ReviewModelClass {
    private String name, rating, date, review;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
