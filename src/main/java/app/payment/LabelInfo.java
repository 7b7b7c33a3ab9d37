/*
 * Holds a name, label and description, built either empty or through the five-argument
 * constructor, and exposed through getters and setters.
 */
package app.payment;

public class LabelInfo {

    String name;
    String label;
    String description;

    /**
     * Leaves all three fields null until a setter assigns them.
     */
    public LabelInfo() {

    }

    /**
     * Stores name and description directly and puts the mode argument into the label field.
     */
    public LabelInfo(String name, String mode, int isNever,  boolean numericValue, String description) {
        this.name = name;
        this.label = mode;
        this.description = description;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(int label) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabel(boolean isNever) {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
