package report

/**
 * What an AI report is about; [value] goes to the report page as its "from" parameter.
 */
enum class ComplaintType(val value: String)
