/*
 * Downloads a recipe web page, finds the schema.org Recipe object in its JSON-LD script, and
 * stores the recipe with its ingredients and directions through the recipe, ingredient and
 * direction controllers. Control runs from start to download to downloadRecipe, which fetches the
 * page, picks the script, parses it into ParsedRecipe, and fills the instance lists and fields
 * through the add and set methods. saveRecipe then reads that instance state. Any exception on
 * this path goes to handleError, which calls listener.onLoad; only a full success calls
 * listener.onRecipeSelected. The context must implement RecipeCallback, or the cast in the
 * listener initializer throws when the object is constructed.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import callbacks.RecipeCallback
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.singletons.SingletonApp
import com.fasterxml.jackson.databind.JsonNode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import app.recipe.ingredient.DirectionManager
import app.recipe.ingredient.RecipeIngredientController
import java.io.IOException
import java.time.Duration

class UtilDownloadRecipeChefkoch internal constructor(
    private val url: String,
    private val context : Context,
) {

    // Listener.
    private val listener = context as RecipeCallback

    // Ingredient(s).
    private val ingredients : MutableList<DsIngredient> = ArrayList()
    // Direction(s).
    private val directions : MutableList<DsDirection> = ArrayList()

    /**
     * These fields are filled by the setters in downloadRecipe and read by saveRecipe. prepTime
     * and cookTime hold display text from formatDuration, not ISO durations.
     */
    private var recipeName : String? = null
    private var servings : Int = 0
    private var prepTime : String? = null
    private var cookTime : String? = null

    /**
     * Holds raw values taken from JSON-LD before any formatting. The times are still ISO-8601
     * text, and the ingredients are unparsed lines.
     */
    private data class ParsedRecipe(
        val name: String?,
        val prepTime: String?,
        val cookTime: String?,
        val yieldServings: Int,
        val ingredients: List<String>,
        val instructions: List<String>,
    )

/**
 * Runs the whole download, parse and save on the calling thread, because the Jsoup request blocks
 * until it returns or times out.
 */
fun start(){
        download()
    }

    private fun download(){
        // Download.
        try {
            // Any failure in fetching, parsing or saving lands in handleError, and the success
            // callback is then skipped.
            downloadRecipe()
        } catch (e : Exception){
            handleError(e)
            return
        }

        // Listener stuff.
        listener.onRecipeSelected(recipeName ?: String.empty())
    }

    /**
     * Creates the recipe row first, then writes each ingredient and direction against that row's
     * id, using its list index as its position. recipeName!! throws when the page had no name, and
     * the exception reaches download's catch.
     */
    private fun saveRecipe(
        recipeName: String?, amountOfServings: Int, prepTime: String?,
        cookTime: String?, ingredients: List<DsIngredient>, directions: List<DsDirection>
    ) {
        FirebaseCrashlytics.getInstance().log("Recipe " +
                "url = $url")

        val userName = SingletonApp.instance.userName
        val dbOverviewRecipe = OverviewRecipeController(userName , context)
        dbOverviewRecipe.init()
        dbOverviewRecipe.createRecipe(recipeName!!, amountOfServings, prepTime ?: String.empty(), cookTime ?: String.empty())
        val recipes = dbOverviewRecipe.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
        // The new recipe's id is taken from the last entry of the BY_ORDER list, so this relies on
        // createRecipe placing the new recipe last in that order; an empty list throws here.
        val columnId = recipes[recipes.size - 1].id

        // Add ingredients.
        val dbRecipeIngredientManager = RecipeIngredientController(userName, context)
        // The controller is initialized before the loop calls addIngredient.
        dbRecipeIngredientManager.initialize()
        for (i in ingredients.indices) {
            dbRecipeIngredientManager.addIngredient(
                ingredients[i].name, ingredients[i].qtyInThousandths, columnId, i, ingredients[i].unit
            )
        }

        // add directions.
        val dbDirectionManager = DirectionManager(userName, context)
        // The controller is initialized before the loop calls addDirection.
        dbDirectionManager.initialize()
        for (i in directions.indices) {
            dbDirectionManager.addDirection(
                directions[i].name, columnId, i
            )
        }
    }

    private fun setCookTime(time: String?) {
        cookTime = formatDuration(time)
    }

    private fun setPrepTime(time: String?) {
        prepTime = formatDuration(time)
    }

    private fun setServings(servings: Int) {
        this.servings = servings
    }

    private fun setRecipeName(recipeName: String?) {
        // Null or blank names are stored unchanged. Names that are not blank lose a trailing
        // author suffix.
        if (!recipeName.isNullOrBlank()) {
            // The pattern matches whitespace, then "von", then a tail with no comma up to the end.
            // For example, "Gulasch von xyz" becomes "Gulasch", while "Gulasch von a, b" does not
            // match and stays as it is.
            val regex = Regex("\\s+von\\s+[^,]+$", RegexOption.IGNORE_CASE)
            this.recipeName = recipeName.replace(regex, "").trim()
        } else {
            this.recipeName = recipeName
        }
    }

    /**
     * Returns 0 when no count is found. Integers are used directly, and text yields its first run
     * of digits, so "4-6 Portionen" gives 4. Arrays yield their first positive element, found
     * recursively. Other node kinds, such as decimals or objects, give 0.
     */
    private fun parseServings(yieldNode: JsonNode?): Int {
        if (yieldNode == null || yieldNode.isMissingNode) return 0

        return when {
            yieldNode.isInt -> yieldNode.intValue()

            yieldNode.isTextual -> {
                val text = yieldNode.asText()
                Regex("(\\d+)").find(text)?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 0
            }

            yieldNode.isArray -> {
                // Take the first positive yield found inside the array.
                yieldNode.firstNotNullOfOrNull { elem -> parseServings(elem).takeIf { v -> v > 0 } } ?: 0
            }

            else -> 0
        }
    }


    private fun parseRecipe(element: Element): ParsedRecipe {
        val mapper = JsonMapper.getMapper()
        // The JSON-LD text of the script is parsed into a tree; malformed JSON throws inside the
        // mapper.
        val root = mapper.readTree(element.data())!!

        // This exception reaches download's catch, like every other parse failure.
        val recipeNode = findRecipeNode(root) ?: throw IllegalArgumentException("Could not find a Recipe object in JSON-LD")

        val name = recipeNode.path("name").takeIf { !it.isMissingNode }?.asText()
        val prepTime = recipeNode.path("prepTime").takeIf { !it.isMissingNode }?.asText()
        val cookTime = recipeNode.path("cookTime").takeIf { !it.isMissingNode }?.asText()

        val yieldRaw = recipeNode.path("recipeYield")
        // The recipeYield path is passed even when it is missing, and parseServings turns that
        // into 0.
        val yieldServings = parseServings(yieldRaw)

        // Extract ingredients (strip).
        val ingredients = recipeNode.path("recipeIngredient").takeIf { !it.isMissingNode }
            ?.map { it.asText().trim() }
            ?.filter { it.isNotEmpty() }
            ?: emptyList()

        // Extract instructions as a list of individual steps (empties removed).
        val instructionNode = recipeNode.path("recipeInstructions")
        val instructions = parseInstructions(instructionNode)

        return ParsedRecipe(
            name = name,
            prepTime = prepTime,
            cookTime = cookTime,
            yieldServings = yieldServings,
            ingredients = ingredients,
            instructions = instructions
        )
    }

    @Throws(IOException::class)
    private fun fetchDocument(): Document {
        // Sends a GET with a browser-like user agent and a 10-second timeout. Network failures and
        // error status codes surface as IOException.
        return Jsoup.connect(this.url)
            .userAgent("Mozilla/5.0")
            .timeout(10_000)
            .get()
    }

    private fun getJsonLdScripts(doc: Document): Elements {
        val list = doc.getElementsByTag("script")
            .filter { it.attr("type") == "application/ld+json" } // exact MIME type
        return Elements(list)
    }

    private fun findRecipeScript(scriptElements: Elements): Element? {
        return scriptElements.firstOrNull { element ->
            val json = element.data()
            // This is a loose text check that picks the first script mentioning "@type" and
            // "Recipe". findRecipeNode then does the structural check, and parseRecipe throws if
            // that finds nothing.
            json.contains("\"@type\"") && json.contains("\"Recipe\"")
        }
    }

    private fun downloadRecipe() {
        val document = fetchDocument()

        val scripts = getJsonLdScripts(document)

        val script = findRecipeScript(scripts)
            ?: throw IllegalStateException("No json schema data")

        val pr = parseRecipe(script)

        // The lists and fields must be filled before saveRecipe, because it reads them.
        addIngredients(pr.ingredients)
        addDirections(pr.instructions)

        // formatDuration runs here, so a non-ISO time string makes Duration.parse throw and aborts
        // the download.
        setPrepTime(pr.prepTime)
        setCookTime(pr.cookTime)
        setRecipeName(pr.name)
        setServings(pr.yieldServings)

        saveRecipe(
            recipeName,
            servings,
            prepTime,
            cookTime,
            ingredients,
            directions
        )

    }

    // Parses JSON-LD @graph, array or base object to locate Recipe node.
    private fun findRecipeNode(root: JsonNode): JsonNode? {
        // Checks the root object first, then each element of a top-level array. Otherwise it
        // checks each element of a top-level "@graph" array. Deeper nesting is not searched.
        if (isRecipeNode(root)) return root

        if (root.isArray) {
            root.forEach { if (isRecipeNode(it)) return it }
            return null
        }

        root.path("@graph").takeIf { it.isArray }?.forEach {
            if (isRecipeNode(it)) return it
        }

        return null
    }

    private fun isRecipeNode(node: JsonNode?): Boolean {
        if (node == null) return false
        // A node with no "@type" is rejected. An array type such as ["Recipe","Article"] matches
        // if any entry is "Recipe".
        val t = node["@type"] ?: return false
        return when {
            t.isArray -> t.any { it.asText() == "Recipe" }
            else -> t.asText() == "Recipe"
        }
    }

    // Parse recipe instructions

    private fun parseInstructions(instrNode: JsonNode?): List<String> {
        if (instrNode == null || instrNode.isMissingNode) return emptyList()

        // Plain string: split into blocks
        if (instrNode.isTextual) {
            // Text is split only at blank lines, so single line breaks stay inside one step.
            return instrNode.asText()
                .split("\n\n")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
        }

        // List of steps / sections
        if (instrNode.isArray) {
            val collected = mutableListOf<String>()
            instrNode.forEach { step ->
                when {
                    // HowToSection: flatten each nested itemListElement text individually
                    step.isObject && step["@type"]?.asText()?.equals("HowToSection", true) == true -> {
                        val itemList = step.path("itemListElement")
                        if (itemList.isArray) {
                            itemList.forEach { sub ->
                                val t = sub.path("text").asText().trim()
                                if (t.isNotEmpty()) collected += t
                            }
                        }
                    }
                    // Single HowToStep
                    step.isObject -> {
                        // "text" is preferred over "name". A step with neither, or with only blank
                        // values, is skipped. Array elements that are not objects match no branch
                        // and add nothing.
                        val text = step.path("text").takeIf { !it.isMissingNode }?.asText()?.trim()
                            ?: step.path("name").takeIf { !it.isMissingNode }?.asText()?.trim()
                        if (!text.isNullOrEmpty()) collected += text
                    }
                }
            }
            return collected // already individual lines
        }

        if (instrNode.isObject) {
            // Single HowToSection: its nested itemListElement texts
            if (instrNode["@type"]?.asText()?.equals("HowToSection", true) == true) {
                // A section whose itemListElement is missing or not an array falls through to the
                // text/name fallback below.
                val itemList = instrNode["itemListElement"]
                if (itemList != null && itemList.isArray) {
                    // Items without a "text" field are dropped by mapNotNull.
                    return itemList.mapNotNull { it["text"]?.asText()?.trim() }
                        .filter { it.isNotEmpty() }
                }
            }

            // Fallback for object not a section
            val t = instrNode.path("text").takeIf { !it.isMissingNode }?.asText()?.trim()
                ?: instrNode.path("name").takeIf { !it.isMissingNode }?.asText()?.trim()
            if (!t.isNullOrEmpty()) return listOf(t)
        }

        return emptyList()
    }

    // Converts an ISO-8601 duration (e.g., PT20M, PT1H30M) to a text in minutes (< 1H) or hours (>= 1H).
    private fun formatDuration(iso: String?): String? {
        // A null input gives an empty string, but a zero duration gives null, so the two cases are
        // stored differently.
        if (iso == null) {
            return String.empty()
        }
        val d = Duration.parse(iso)
        // toMinutes truncates, so PT30S gives 0 and the method returns null.
        val minutesTotal = d.toMinutes()

        if (minutesTotal == 0L) {
            return null
        } else if (minutesTotal > 59L) {
            val hours = (minutesTotal / 60L).toInt()
            val minutes = minutesTotal % 60L
            return if (minutes == 0L) "$hours Std." else "$hours Std. $minutes Min."
        }
        return "$minutesTotal Min."
    }

    /**
     * onLoad is the only listener call on failure, and onRecipeSelected is not called.
     */
    private fun handleError(e: Exception) {
        // Crashlytics.
        FirebaseCrashlytics.getInstance().recordException(e)

        // Print stack trace.
        e.printStackTrace()

        // Listener stuff.
        listener.onLoad()
    }


    private fun addDirections(instructions: List<String>) {
        try {
            if (instructions.isNotEmpty()) {
                for (i in instructions.indices) {
                    // Each step keeps its list index as its position and the "direction" tag, and
                    // all other string fields are left empty.
                    val direction = DsDirection(
                        String.empty(),
                        0,
                        instructions[i],
                        String.empty(),
                        i,
                        "direction",
                        String.empty()
                    )
                    directions.add(direction)
                }
            }
        } catch (e: Exception) {
            // Failures here are only recorded, and the directions already added are kept. The
            // download continues.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


    private fun addIngredients(list: List<String>){
        for (i in list.indices) {

            // Step 1: parse.
            val parsed = UtilRecipeIngredientInputParser.parseIngredient(list[i].trim())

            // Step 1.2: create dsItem object.
            val dsItem = DsIngredient(
                String.empty(),
                0,
                parsed.name!!,
                parsed.qtyInThousandths,
                String.empty(),
                i,
                "ingredient",
                parsed.dsShoppingListItemUnit.name,
                String.empty()
            )

            // Step 1.3: store ingredient.
            ingredients.add(dsItem)
        } // End of for loop iteration over ingredients.
    }
}
