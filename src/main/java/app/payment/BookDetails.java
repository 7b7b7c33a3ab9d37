/*
 * Serializable holder for a book's title, author, publisher and ISBN, each a String read and
 * written through getters and setters, and each null until it is set.
 */
package app.payment;

import java.io.Serializable;

public class BookDetails implements Serializable {
    private String title;
    private String author;
    private String publisher;
    private String isbn;


    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(int isbn) {
    }

    /**
     * Stores the ISBN exactly as given, with no format check, so null or a blank string is kept as
     * it is.
     */
    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void clearPublisher(String token) {
    }

    public String getTitle() {
        return title;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
