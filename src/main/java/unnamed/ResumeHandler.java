/*
 * Completion callback whose kind selects the action on its target: kind 0 disposes it, kind 1
 * passes the failure cause to it, and any other kind resumes a continuation with the job's
 * outcome.
 */
package unnamed;

public final class ResumeHandler extends CompletionNode {
    public final int kind;
    public final Object target;

    public ResumeHandler(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean isTrivial() {
        // Every kind answers false.
        switch (this.kind) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void handleFailure(Throwable cause) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((Disposable) target).dispose();
                return;
            case 1:
                ((MetricsQueryFunction) target).onFailure(cause);
                return;
            default:
                // The job state is read through JobCore.STATE; a FailedState resumes with a
                // failure built from its own stored cause rather than the passed-in cause, and any
                // other state is unboxed into the result.
                JobCore job = job();
                Object state = JobCore.STATE.get(job);
                boolean failed = state instanceof FailedState;
                Resumable resumable = (JobContinuation) target;
                if (failed) {
                    resumable.resumeWith(Failures.failureOf(((FailedState) state).cause));
                    return;
                } else {
                    resumable.resumeWith(StateBoxes.unbox(state));
                    return;
                }
        }
    }
}
