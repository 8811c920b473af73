package unnamed;

public abstract class TaskAdaptersKt {

    /**
     * Same as adapt. Each call wraps the function in a new adapter.
     */
    public static final TaskAdapter toAdapter(final LongCallback function) {
        return adapt(function);
    }

    /**
     * Wraps the function as a TaskAdapter that passes each job to it.
     */
    public static final TaskAdapter adapt(final LongCallback function) {

        final TaskAdapter taskAdapter = new AbstractTask() {
            @Override
            public Object execute(Job job) {
                // The function's result is returned unchanged as the task result.
                return function.invoke(job);
            }
        };

        return taskAdapter;
    }

}
