package environment

/**
 * The service environments by their REST host.
 */
enum class ServiceEnvironment(val serviceHost: String) {
    PROD_YX("app.obnevio.com")
}
