/*
 * Describes one selectable entry: display texts, an optional backend value, a selected flag and a
 * premium flag. The overlapping constructors each set a different subset of fields. Whatever a
 * constructor leaves out keeps the Java default, which is null for text and false for a flag.
 * Implements Serializable so an Item can be written with Java serialization.
 */
package com.selvivan.video_merger.model;

import java.io.Serializable;

public class Item implements Serializable {
    private String backendValue;
    /**
     * Package-private like the three text fields below it, so classes in this package can set them
     * without going through the setters.
     */
    boolean selected;
    String primaryText;
    String secondaryText;
    /**
     * Has a getter but no setter, so only the three-text constructor can give it a value.
     */
    String superScriptText;
    private boolean premium;
    public Item (String primaryText, String secondaryText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getBackendValue() {
        return backendValue;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getSuperScriptText() {
        return superScriptText;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setBackendValue(String backendValue) {
        this.backendValue = backendValue;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Item(String primaryText, String secondaryText, String superScriptText) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.superScriptText = superScriptText;
    }

    public Item(String primaryText, String secondaryText, boolean selected) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.selected = selected;
    }

    /**
     * Keeps a backend value apart from the displayed texts. premium stays false unless the
     * five-argument constructor or setPremium sets it.
     */
    public Item(String primaryText, String secondaryText, String backendValue, boolean selected) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.backendValue = backendValue;
        this.selected = selected;
    }

    public Item(String primaryText, String secondaryText, String backendValue, boolean selected, boolean premium) {
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.backendValue = backendValue;
        this.selected = selected;
        this.premium = premium;
    }
}
