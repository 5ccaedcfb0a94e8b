package models;

/**
 * A value with its label in a grid choice dialog.
 */
public class OptionItem {

    public int value;
    public String label;

    public OptionItem(int value, String label) {
        this.value = value;
        this.label = label;
    }
}
