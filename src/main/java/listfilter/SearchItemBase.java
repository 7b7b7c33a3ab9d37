/*
 * Abstract base with no members or behavior of its own.
 */
package listfilter;

public abstract class SearchItemBase {
}
