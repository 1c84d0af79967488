/*
 * Declares an empty public class with no fields or methods.
 */
package squire.chambers.tasks;

public class Stub {
}
