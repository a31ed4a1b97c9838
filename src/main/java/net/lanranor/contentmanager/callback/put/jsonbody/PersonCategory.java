package net.lanranor.contentmanager.callback.put.jsonbody;

import java.util.List;

/**
 * A person with the ids of its interest categories.
 */
public class PersonCategory extends PersonBody {

    /**
     * Null until set, unlike the base class's hyperlink list, which starts empty.
     */
    private List<Long> category;

    public List<Long> getCategory() {
        return category;
    }

    public void setCategory(List<Long> category) {
        this.category = category;
    }
}
