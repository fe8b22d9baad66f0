package ext.cospace.data.entity

/** A co-space the user is in. */
class CoSpaceInfo(val id: String, val name: String)

/** A notebook of a co-space. */
class CoSpaceNotebookInfo(val id: String, val spaceId: String, val name: String)
