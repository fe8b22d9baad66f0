/*
 * Labels each chat item as a question, an answer or analyzing.
 */
package api.result

enum class ChatItemType {
    QUESTION,
    ANSWER,
    ANALYZING
}
