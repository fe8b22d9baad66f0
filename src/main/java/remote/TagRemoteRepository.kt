package remote

import com.obnevio.microservice.generic.ast.GenericAstServiceGrpc
import com.obnevio.microservice.tag.TagServiceGrpc

/**
 * The tag data kept on the server, reached through the tag and AST services.
 */
class TagRemoteRepository(
    private val tagService: TagServiceGrpc.TagServiceBlockingStub,
    private val astService: GenericAstServiceGrpc.GenericAstServiceStub
)
