/*
 * Declares one callback that maps an item position to a section name string.
 */
package app.scroll;

public interface SectionNameProvider {

    String getSectionName(final int position);

}
