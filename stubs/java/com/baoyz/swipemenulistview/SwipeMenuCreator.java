/*
 * Stand-in for com.baoyz:swipemenulistview (SwipeMenuCreator), a library no registry here serves.
 * Written for this app with only what its code calls: SwipeMenuListView asks the creator for the
 * menu of each row it shows.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
