/*
 * Single no-argument callback that click listeners fire after shared selection state changes.
 */
package app.picker;

public interface ChangeListener<T> {
    void onChanged();
}
