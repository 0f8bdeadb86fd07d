/*
 * Stand-in for com.baoyz:swipemenulistview (SwipeMenu), a library no registry here serves.
 * Written for this app with only what its code calls: the items a swiped row of a
 * SwipeMenuListView shows, in the order they were added.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
