package session

/**
 * The editor session's shared state; one instance lives in the Koin graph.
 */
class SessionState
