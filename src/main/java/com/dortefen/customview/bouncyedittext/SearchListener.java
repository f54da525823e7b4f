/*
 * Search bar callbacks: doSearch on a search request, cancelSearch when an edit leaves the field
 * empty.
 */
package com.dortefen.customview.bouncyedittext;

public interface SearchListener {
    void doSearch();

    void cancelSearch();
}
