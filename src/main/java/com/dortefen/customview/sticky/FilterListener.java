/*
 * Interface for list items that supply a sort letter, a header ID and a section number.
 */
package com.dortefen.customview.sticky;

public interface FilterListener {
    String getSortWord();

    int getHeadID();

    int getSection();
}
