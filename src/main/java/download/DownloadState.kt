package download

enum class DownloadState {
    unknown,
    unloaded,
    loading,
    loaded,
    error;

    /** Whether [name] names this state. */
    fun equalsName(name: String?): Boolean = this.name == name
}
