// Stand-in for a part of a bundled library (a callback told of a job's failure; library not served).
package unnamed;

public interface MetricsQueryFunction {
    void onFailure(Throwable cause);
}
