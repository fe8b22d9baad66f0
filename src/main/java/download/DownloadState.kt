package download

enum class DownloadState {
    unknown,
    unloaded,
    loading,
    loaded,
    error
}
