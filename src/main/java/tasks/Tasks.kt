/*
 * Implements a one-shot task result. TaskCompletion completes its TaskResult once, storing the
 * value and then calling every registered listener while holding the task's lock.
 */
package tasks

fun interface CompletionListener {
    fun onFinished(task: TaskResult?)
}

class TaskResult {
    var result: Any? = null
        private set
    var isComplete = false
        private set
    private val listeners = ArrayList<CompletionListener>()

    // A listener added after completion is called at once.
    @Synchronized
    fun addCompletionListener(listener: CompletionListener): TaskResult {
        if (isComplete) listener.onFinished(this) else listeners.add(listener)
        return this
    }

    @Synchronized
    internal fun complete(value: Any?) {
        // A second completion throws IllegalStateException and leaves the first result in place.
        check(!isComplete) { "Task is already complete" }
        result = value
        isComplete = true
        // Listeners run on the completing thread, in the order they were added.
        listeners.forEach { it.onFinished(this) }
    }
}

class TaskCompletion {
    @JvmField val task = TaskResult()

    fun setResult(value: Any?) = task.complete(value)
}
