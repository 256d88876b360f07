/*
 * Composables that show a browsable list of resources, with an optional title and a placeholder
 * when the list is empty. The main overload draws each row and passes the tapped resource to the
 * caller. The query overload filters documents by name and then delegates to the main overload at
 * level 1. The previews feed it sample folders and files at levels 1 and 2.
 */
package it.alvabex.ioc.resources

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import it.alvabex.ioc.customviews.FAText
import it.alvabex.ioc.entities.Resource
import it.alvabex.ioc.utils.FontAwesome

@Composable
fun Resources(title: String? = null, resources: List<Resource> = emptyList(), level: Int, onResourceTap: (Resource) -> Unit) {
    MaterialTheme {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null or empty title draws no header, so the list starts at the top.
            title?.let {
                if(it.isNotEmpty()) {
                    Text(text = it, modifier = Modifier.padding(bottom = 6.dp), style = MaterialTheme.typography.h6)
                }
            }
            // An empty list always shows the placeholder instead, so no ".." row appears even when
            // level is above 1.
            if(resources.isNotEmpty()) {
                LazyColumn {
                    // Below the top level, the first row leads back to the parent folder
                    if(level > 1) {
                        // The back row is a synthetic directory named ".." whose level is one less
                        // than the current one. At level 3 the caller receives a resource with
                        // level 2 and can use it to load the parent.
                        val backResource = Resource.directory(0L, "..", null, null, null, level - 1, "")
                        item {
                            ResourceRow(resource = backResource, onResourceTap = { onResourceTap(backResource) })
                        }
                    }
                    // Each row's lambda captures its own resource, so a tap reports exactly the
                    // row that was drawn.
                    items(resources) { resource ->
                        ResourceRow(resource = resource, onResourceTap = { onResourceTap(resource) })
                    }
                }

            } else {
                Column(
                    modifier = Modifier.fillMaxSize().padding(top = 40.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    FAText("fa-file-slash", modifier = Modifier.padding(20.dp),
                        type = FontAwesome.Type.LIGHT,
                        fontSize = 80.sp,
                        color = Color.LightGray
                    )
                    Text("Nessun file trovato", color = Color.LightGray, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/**
 * The flat document list of one product: no title and no back row. Only the documents whose name
 * contains query (ignoring case) are listed; an empty query lists them all. selectedTab is the
 * caller's tab state and does not change the list.
 */
@Composable
fun Resources(query: String, documents: List<Resource>, selectedTab: Int, onClickFileListener: (Resource) -> Unit) {
    // A case-insensitive match on the name: with query "TEST", "File test.pdf" is kept, and an
    // empty query keeps every document.
    val shownDocuments = documents.filter { query.isEmpty() || it.name.contains(query, ignoreCase = true) }
    // Passing level 1 keeps the back row off, and the title stays at its null default.
    Resources(resources = shownDocuments, level = 1, onResourceTap = onClickFileListener)
}

@Preview
@Composable
fun ResourcesPreview() {
    // At level 1 the preview shows only the three given rows.
    Resources(title = "Documenti", resources = listOf(
        Resource.directory(5L, "Cataloghi", null, null, null, 0, "0"),
        Resource.directory(4L, "Documenti", null, null, null, 0, "1"),
        Resource(3L, "pdf", "File test.pdf", null, "jtr", "abcdef.pdf", 0, 3L, "", null)
    ), level = 1, onResourceTap = {})
}

@Preview
@Composable
fun ResourcesSubfolderPreview() {
    // At level 2 the preview shows a ".." row first, whose level is 1.
    Resources(title = "Cataloghi", resources = listOf(
        Resource(3L, "pdf", "File test.pdf", null, "jtr", "abcdef.pdf", 0, 3L, "0", null),
        Resource(4L, "jpg", "File test2.jpg", null, "gre", "abcdef.pdf", 0, 4L, "0", null),
        Resource(5L, "xls", "File test3.pdf", null, "ht", "abcdef.pdf", 0, 5L, "0", null)
    ), level = 2, onResourceTap = {})
}
