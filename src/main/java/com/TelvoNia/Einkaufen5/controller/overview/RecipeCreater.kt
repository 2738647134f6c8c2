/*
 * Creates recipe documents in the Couchbase store, either from user input or from a backup entry.
 * Both paths follow one sequence: derive a hashed document name from the recipe id, create that
 * document, stop if it already exists, build a DsRecipe with the current time as its picture
 * timestamp, and save it into the document. Creation reports problems as EnumReturnValue results.
 * Import instead silently skips a recipe whose document can't be created, and afterwards attaches
 * its pictures, read either from files in the cache or from Base64 text.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import java.io.File
import java.io.IOException

class RecipeCreater(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context,
) {
    /**
     * Creates the document of the given recipe id and returns it.
     * Throws an exception carrying the EnumReturnValue name
     * when the document can't be created or exists already.
     */
    @Throws(Exception::class)
    private fun loadRecipeDocument(recipeId: String): Document {
        // A null name becomes the message ERROR. Messages must be EnumReturnValue constant names,
        // because createRecipe maps them back with valueOf.
        val documentName = getRecipeDocumentName(recipeId)
        if (documentName == null) {
            throw Exception("ERROR")
        } else {
            // Attempt to create recipe document
            val result = saveDocument(documentName)
            // Any other result counts as success, and the document is then fetched by name.
            if (result == EnumReturnValue.ERROR || result == EnumReturnValue.EXISTS_ALREADY) {
                throw Exception(result.name)
            }
        }
        return getRecipeDocument(documentName)
    }

    private fun getRecipeDocument(documentName: String): Document = couchHelper.createDocumentObject(documentName)

    private fun getRecipeDocumentName(recipeId: String): String? = couchHelper.createHashDocumentId(recipeId, documentChannel, "recipe")

    private fun buildRecipe(
        noOfServings: Int,
        recipeId: String,
        recipeName: String,
        prepTime: String,
        cookTime: String,
        sortOrder: Int,
    ): DsRecipe =
        DsRecipe(
            cookTime = cookTime,
            id = recipeId,
            name = recipeName,
            noOfServings = noOfServings,
            preparationTime = prepTime,
            sortOrder = sortOrder,
            timestampPictureUpdate = AlarmTimeCalculator.getInstance().currentTimeSeconds(),
            type = "recipe",
            channels = documentChannel,
        )

    private fun generateRecipeId(): String? = UtilHash.generateRandomId()

    private fun saveDocument(documentName: String): EnumReturnValue =
        couchHelper.checkDocumentExists(
            documentName,
            context,
        )

    private fun isNameBlank(recipeName: String): Boolean = recipeName.isBlank()

    /**
     * Canonical paths resolve parts such as "..". The separator is appended so that a sibling
     * folder sharing the prefix fails: with folder /c/backup, the path /c/backup2/x.jpg does not
     * start with /c/backup/.
     */
    @Throws(IOException::class)
    private fun isInsideFolder(
        file: File,
        folder: File,
    ): Boolean = file.canonicalPath.startsWith(folder.canonicalPath + File.separator)

    /**
     * Creates a new recipe.
     * Returns EMPTY_INPUT for a blank name or less than one serving.
     */
    fun createRecipe(
        _recipeName: String,
        noOfServings: Int,
        prepTime: String,
        cookTime: String,
        sortOrder: Int,
    ): EnumReturnValue {
        // "Blank check"
        if (isNameBlank(_recipeName) || noOfServings < 1) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // Trimming happens after the blank check, so " Soup " is saved as "Soup".
        val name = _recipeName.trim()

        // Generate new fresh recipeID
        val id = generateRecipeId()!!
        if (id.length != 12) { // random code generator failed/doesn't work properly
            return EnumReturnValue.ERROR
        }

        // Creates the recipe's document
        val doc: Document
        try {
            doc = loadRecipeDocument(id)
        } catch (e: Exception) {
            // Turns the thrown message back into its result, for example EXISTS_ALREADY when a
            // document for the id is already present.
            return EnumReturnValue.valueOf(e.message!!)
        }

        // Build the recipe and save it into its document
        val recipe =
            buildRecipe(
                noOfServings = noOfServings,
                recipeId = id,
                recipeName = name,
                prepTime = prepTime,
                cookTime = cookTime,
                sortOrder = sortOrder,
            )

        return couchHelper.saveRecipe(recipe, doc, context)
    }

    @Throws(IOException::class)
    fun importBackupRecipe(
        dsBackupRecipe: DsBackupRecipe,
        isBigFileImport: Boolean,
    ) {
        val document: Document
        try {
            // Any failure, including an id whose document already exists, drops the whole recipe
            // with no error and no return value.
            document = loadRecipeDocument(dsBackupRecipe.id)
        } catch (e: Exception) {
            // Will abort importing recipe
            return
        }
        // Unlike createRecipe, the backup name is neither trimmed nor checked, and the picture
        // timestamp is reset to now.
        val dsRecipe =
            buildRecipe(
                noOfServings = dsBackupRecipe.noOfServings,
                recipeId = dsBackupRecipe.id,
                recipeName = dsBackupRecipe.name,
                prepTime = dsBackupRecipe.prepTime,
                cookTime = dsBackupRecipe.cookTime,
                sortOrder = dsBackupRecipe.sortOrder,
            )
        // The save result is ignored, and pictures are attached in every case.
        couchHelper.saveRecipe(dsRecipe, document, context)

        // Save pictures
        if (dsBackupRecipe.pictures.isNotEmpty()) {
            val recipeController =
                RecipeCouchController(
                    couchHelper,
                    documentChannel,
                    context,
                )

            for (i in dsBackupRecipe.pictures) {
                if (isBigFileImport) {
                    // In big imports, each entry names a JPEG in the cache's backup folder. A file
                    // that is missing or resolves outside that folder is skipped, and each file is
                    // deleted once its bytes are saved.
                    val input = File(context.cacheDir, "backup")
                    val file = File(input, "$i.jpg")
                    if (isInsideFolder(file, input) && file.exists()) {
                        // The document is fetched again by id for each picture instead of reusing
                        // document. A null result here throws through !!.
                        recipeController.saveImageBytes(
                            file.readBytes(),
                            couchHelper.getDocument(document.id, context)!!,
                            context,
                        )
                        file.delete()
                    }
                } else {
                    // Otherwise each entry is Base64 text without line wraps, which is decoded to
                    // a bitmap before it is attached.
                    val decodedString: ByteArray = Base64.decode(i, Base64.NO_WRAP)
                    val decodedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    // A null document skips only this picture, through continue.
                    recipeController.attachImage(
                        decodedBitmap,
                        couchHelper.getDocument(document.id, context) ?: continue,
                    )
                }
            }
        }
    }
}
