// Stand-in for the native engine's tab type, which cannot be had. Tabs come from the engine's
// catalogue (RenderEngine), which also keeps the selected one.
package com.norletix.core.ui;

import java.util.List;

import unnamed.RenderEngineManager;
import unnamed.Selectable;

/**
 * One tab of the effect catalogue: an id and a display name.
 */
public class Tab implements Selectable {
    private final String id;
    private final String name;
    private boolean selected;

    public Tab(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** All tabs, in catalogue order. */
    public static List<Tab> getTabs() {
        return RenderEngineManager.getEngine().getTabs();
    }

    public static void selectTab(String id) {
        RenderEngineManager.getEngine().selectTab(id);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
