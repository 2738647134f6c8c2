/*
 * Unchecked exception whose fixed message says a drawing set must be created first.
 */
package charting;

public class MissingDrawingSetException extends RuntimeException {
    private static final long serialVersionUID = 1;

    public MissingDrawingSetException() {
        super("Have to create a new drawing set first. Call ChartData's createNewDrawingDataSet() method");
    }
}
