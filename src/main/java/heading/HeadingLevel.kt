package heading

/** Block levels of the editor's heading and convert-block commands; [value] is what the editor reads. */
enum class HeadingLevel(val value: String) {
    T("text"),
    P("paragraph"),
    H1("h1"),
    H2("h2"),
    H3("h3"),
}
