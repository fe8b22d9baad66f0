package com.obnevio.verse.space

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.servers.Servers
import com.obnevio.servers.VerseMeta
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.SignedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import verse.model.VerseDestination
import java.io.File

/** The space members screen: the owner sees the space's members, named as their profiles say. */
@RunWith(AndroidHost::class)
class SpaceMemberTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var servers: Servers
    private val space = VerseSpace.newBuilder().setGuid("s1").setName("Travel").setIsOwner(true).setType(0).build()

    /** Reader's shared space Travel, which Bob joined as a viewer. */
    @Before
    fun signInWithASpace() {
        File(folder.root, "spaces.json").writeText("""{"spaces":{"s1":{"guid":"s1","name":"Travel","type":0,"owner":7,
            "members":{"7":"role-owner","8":"role-view"}}}}""")
        servers = SignedIn.start(folder.root, 7L to "Reader", 8L to "Bob")
    }

    private var screen: org.robolectric.android.controller.ActivityController<*>? = null

    @After
    fun endProcess() {
        // The user leaves the screen, as Android ends it.
        screen?.pause()?.stop()?.destroy()
        servers.stop()
        org.koin.core.context.stopKoin()
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Bob's role in Travel as the servers keep it (null: no member). */
    private fun bobsRole(): String? = Servers.GSON.fromJson(File(folder.root, "spaces.json").readText(), VerseMeta.State::class.java)
        .spaces.getValue("s1").members[8L]

    @Test
    fun theOwnerSeesTheSpacesMembers() {
        val intent = Intent(AppGlobals.appContext, SpaceMemberActivity::class.java)
            .putExtra("bundle_key_space_guid", "s1").putExtra("bundle_key_space_info", space)
            .putExtra("bundle_key_space_view_type", VerseDestination.Overview)
        Robolectric.buildActivity(SpaceMemberActivity::class.java, intent).setup().also { screen = it }
        compose.waitUntil(10_000) { shown("Bob") && shown("Reader") }

        assertEquals("role-view", bobsRole())
    }
}
