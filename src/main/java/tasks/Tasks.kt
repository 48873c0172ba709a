package tasks

fun interface CompletionListener {
    fun onFinished(task: TaskResult?)
}

class TaskResult {
    @Volatile
    var result: Any? = null
        private set
    @Volatile
    var isComplete = false
        private set
    private val listeners = ArrayList<CompletionListener>()

    // A listener added after completion is called at once.
    fun addCompletionListener(listener: CompletionListener): TaskResult {
        val completed = synchronized(this) {
            if (!isComplete) listeners.add(listener)
            isComplete
        }
        if (completed) listener.onFinished(this)
        return this
    }

    internal fun complete(value: Any?) {
        val waiting = synchronized(this) {
            check(!isComplete) { "Task is already complete" }
            result = value
            isComplete = true
            ArrayList(listeners)
        }
        waiting.forEach { it.onFinished(this) }
    }
}

class TaskCompletion {
    @JvmField val task = TaskResult()

    fun setResult(value: Any?) = task.complete(value)
}
