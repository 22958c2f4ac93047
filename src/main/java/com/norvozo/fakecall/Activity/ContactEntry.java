/*
 * Holds one caller's name, number and image bytes. ContactDatabase fills it column by column
 * through the setters and saves it by reading the getters. The image is null when no picture was
 * picked.
 */
package com.norvozo.fakecall.Activity;

public class ContactEntry {


    private String  name;
    private String  number;
    private byte[] image;


    public ContactEntry(){



    }

    public ContactEntry(String name, String number, byte[] image){
        this.name = name;
        this.number = number;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
    public byte[] getImage() {
        return image;
    }

}
