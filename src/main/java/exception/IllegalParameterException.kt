package exception

/** A request parameter that the server cannot serve, for example a search that found nothing. */
class IllegalParameterException : IllegalArgumentException()
