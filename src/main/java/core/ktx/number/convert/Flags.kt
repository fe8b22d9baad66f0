package core.ktx.number.convert

/** A stored int read as a flag: any non-zero value is set. */
fun Int.asFlag(): Boolean = this != 0
