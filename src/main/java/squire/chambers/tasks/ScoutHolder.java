/*
 * Empty class with no fields or methods; it holds no state.
 */
package squire.chambers.tasks;

public class ScoutHolder {
}
