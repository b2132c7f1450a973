/*
 * Runs a movie-title guessing game on one screen. createView builds a 36-key keyboard, a row of
 * nine BOLLYWOOD letters and two result overlays, stores them in a ViewsHolder, then calls
 * startNewMovie. startNewMovie picks a random title from MovieCatalog, weighting each allowed year
 * by how many movies it holds, and lays the letters out in the flexbox with consonants and digits
 * hidden. Every key press goes through letterClickListener, which either reveals matching letters
 * or strikes the next BOLLYWOOD letter, and then shows the finished or game-over overlay.
 * ClickHandler wires the back, next, restart and exit buttons to these steps, and totalScore and
 * totalMaxScore carry over between movies until a restart.
 */
package app.bollywood.game

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.iterator

import app.game.MovieCatalog
import app.game.YearLabel
import app.screen.Screen
import app.screen.ScreenActivity
import app.util.playAnimation

import com.google.android.flexbox.FlexboxLayout
import com.pelvanor.bollywoodgame.R
import com.pelvanor.bollywoodgame.customviews.DiagonalStrikeView

import java.util.ArrayList
import java.util.Collections
import java.util.Locale

/**
 * Holds the game state for a run of movies; members that touch views need onCreate and createView
 * to have run before any click or startNewMovie call.
 */
class GameFragment : Screen<Unit>() {

    /**
     * Supplies movie titles and year data; onCreate creates it from the host activity, so
     * startNewMovie must not run before onCreate.
     */
    private lateinit var movieStore: MovieCatalog

    /**
     * Groups the views that letterClickListener, startNewMovie and ClickHandler use, so createView
     * looks them up once instead of on every press.
     */
    private class ViewsHolder(
            val bollywoodContainer: LinearLayout,
            val releaseYearView: TextView,
            val movieLettersLayout: FlexboxLayout,
            val gameFinishedHolder: GameFinishedViewsHolder,
            val gameOverHolder: GameOverViewsHolder
    )

    /**
     * Assigned in createView just before the first startNewMovie call; a click or startNewMovie
     * before that throws because the lateinit is still unset.
     */
    private lateinit var viewsHolder: ViewsHolder

    /**
     * Wraps the overlay shown after a title is solved; its four text views show the score for the
     * movie and the running totals, each as a value over a maximum.
     */
    private class GameFinishedViewsHolder(val rootView: View) {

        val scoreValueView = rootView.findViewById<TextView>(R.id.textView_score_value)

        val scoreMaxView = rootView.findViewById<TextView>(R.id.textView_score_max)

        val totalScoreValueView = rootView.findViewById<TextView>(R.id.textView_total_score_value)

        val totalScoreMaxView = rootView.findViewById<TextView>(R.id.textView_total_score_max)

        // Hides the root view; fades it out first when [hidden] is true
        fun setHidden(hidden: kotlin.Boolean) {
            if (hidden) {
                // INVISIBLE keeps the overlay's space while the fade runs, and the listener
                // switches it to GONE only when the animation ends.
                rootView.visibility = View.INVISIBLE
                val fadeOut = AnimationUtils.loadAnimation(rootView.context, android.R.anim.fade_out)
                fadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        rootView.visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })
                rootView.startAnimation(fadeOut)
            } else {
                rootView.visibility = View.GONE
            }
        }

    }

    /**
     * Wraps the overlay shown after the ninth strike; it shows the missed title and the running
     * totals.
     */
    private class GameOverViewsHolder(val rootView: View) {

        val movieNameView = rootView.findViewById<TextView>(R.id.textView_movie_name)

        val totalScoreView = rootView.findViewById<TextView>(R.id.textView_total_score_value)

        val totalScoreMaxView = rootView.findViewById<TextView>(R.id.textView_total_score_max)

        // Hides the root view; fades it out first when [hidden] is true
        fun setHidden(hidden: kotlin.Boolean) {
            if (hidden) {
                // Same two-step hide as in GameFinishedViewsHolder: INVISIBLE during the fade,
                // GONE once it ends.
                rootView.visibility = View.INVISIBLE
                val fadeOut = AnimationUtils.loadAnimation(rootView.context, android.R.anim.fade_out)
                fadeOut.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        rootView.visibility = View.GONE
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }
                })
                rootView.startAnimation(fadeOut)
            } else {
                rootView.visibility = View.GONE
            }
        }

    }

    /**
     * Points earned across solved movies since the last restart; each solved movie adds 9 minus
     * the strikes used on it.
     */
    private var totalScore: kotlin.Int = 0
    /**
     * Grows by 9 for each solved movie. startNewMovie also reads it to widen the range of years,
     * so it doubles as a progress counter. Both totals return to 0 only on restart.
     */
    private var totalMaxScore: kotlin.Int = 0

    /**
     * Only creates the catalog; activity!! throws if the fragment has no activity yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val context = activity!!
        movieStore = MovieCatalog(context)
    }

    /**
     * Shared by all 36 keyboard buttons; it reads viewsHolder only when a button is clicked, so it
     * can be built at construction time, before createView.
     */
    private val letterClickListener = object : View.OnClickListener {

        override fun onClick(view: View?) {
            // Only keyboard buttons are handled. The first character of the button text is the
            // guess, compared as-is against the upper-cased title.
            if (view is Button) {
                val letter = view.text.first()
                val movieLettersLayout = viewsHolder.movieLettersLayout
                // isFound means the letter occurs in the title. isAlreadyShown means a matching
                // letter was already visible before this press. isWholeWordGuessed stays true only
                // while the scan meets no hidden letter.
                var isFound = false
                var isAlreadyShown = false
                var isWholeWordGuessed = true
                // Reveal the pressed letter in the movie name, word groups and single letter views alike
                outerLoop@ for (i in 0 until movieLettersLayout.childCount) {
                    val wordHolderViewGroup = movieLettersLayout.getChildAt(i)
                    // findViewWithTag also checks the view itself, so this returns the
                    // LinearLayout of a grouped short word, and null for single-letter items and
                    // spacers, which are tagged LetterView.
                    val viewGroup = wordHolderViewGroup.findViewWithTag<View>("WordHolderViewGroup")
                    if (viewGroup is ViewGroup) {
                        for (j in 0 until viewGroup.childCount) {
                            val letterViewHolderView = viewGroup.getChildAt(j)
                            val letterTextView = letterViewHolderView
                                    .findViewById<TextView>(R.id.textView_movie_letter)
                            // Each letter view holds one character, including spacers whose text
                            // is a single space. No key produces a space, so spacers never match,
                            // and because they are visible they never keep the title unfinished.
                            val tempLetter = letterTextView.text.first()
                            if (tempLetter == letter) {
                                if (letterTextView.visibility != View.VISIBLE) {
                                    letterTextView.visibility = View.VISIBLE
                                    letterTextView.playAnimation(android.R.anim.fade_in)
                                } else {
                                    isAlreadyShown = true
                                }
                                isFound = true
                            }
                            // Checked after the reveal, so a letter revealed by this press counts
                            // as visible; one hidden letter anywhere marks the title unfinished.
                            if (letterTextView.visibility != View.VISIBLE) {
                                isWholeWordGuessed = false
                            }
                            // A repeated guess stops the whole scan at once. The partial
                            // isWholeWordGuessed value is then ignored, because the press is
                            // treated as a miss below.
                            if (isAlreadyShown) {
                                break@outerLoop
                            }
                        }
                    } else {
                        // Letters of long words and the spacers sit directly in the flexbox, and
                        // each is handled as one item.
                        val tempLetterTextView = wordHolderViewGroup
                                .findViewById<TextView>(R.id.textView_movie_letter)
                        val tempLetter = tempLetterTextView.text.first()
                        if (tempLetter == letter) {
                            if (tempLetterTextView.visibility != View.VISIBLE) {
                                tempLetterTextView.visibility = View.VISIBLE
                                tempLetterTextView.playAnimation(android.R.anim.fade_in)
                            } else {
                                isAlreadyShown = true
                            }
                            isFound = true
                        }
                        if (tempLetterTextView.visibility != View.VISIBLE) {
                            isWholeWordGuessed = false
                        }
                    }

                    // Leaves the outer loop when a single-letter item matched a letter that was
                    // already visible.
                    if (isAlreadyShown) {
                        break
                    }
                }
                // Only a newly revealed letter can complete the title; a letter missing from the
                // title, or one pressed again, goes to the strike branch.
                if (isFound && !isAlreadyShown) {
                    // Reliable here because no early break happened, so the scan covered every
                    // item; a correct letter that leaves hidden letters changes nothing else.
                    if (isWholeWordGuessed) {
                        // Count the struck BOLLYWOOD letters; each unstruck one is worth a point
                        var strikeCount = 0
                        val bollywoodContainer = viewsHolder.bollywoodContainer
                        val bollywoodContainerIterator = bollywoodContainer.iterator()
                        while (bollywoodContainerIterator.hasNext()) {
                            val tempLetterContainer = bollywoodContainerIterator.next()
                            val diagonalStrikeView = tempLetterContainer
                                    .findViewById<DiagonalStrikeView>(R.id.diagonalStrikeView)
                            // Strikes are added from the left with no gaps, so counting stops at
                            // the first unstruck letter; after three misses the first three are
                            // struck and the count is 3.
                            if (diagonalStrikeView.visibility == View.VISIBLE) {
                                ++strikeCount
                            } else {
                                break
                            }
                        }
                        // One point per BOLLYWOOD letter: with 3 strikes the movie scores 9 - 3 =
                        // 6, totalScore grows by 6 and totalMaxScore grows by 9.
                        val maxScorePoints = 9
                        totalScore += maxScorePoints - strikeCount
                        totalMaxScore += maxScorePoints
                        val gameFinishedViewsHolder = viewsHolder.gameFinishedHolder
                        gameFinishedViewsHolder.scoreValueView.text = (maxScorePoints - strikeCount).toString()
                        gameFinishedViewsHolder.scoreMaxView.text = maxScorePoints.toString()
                        gameFinishedViewsHolder.totalScoreValueView.text = totalScore.toString()
                        gameFinishedViewsHolder.totalScoreMaxView.text = totalMaxScore.toString()
                        val rootView = gameFinishedViewsHolder.rootView
                        // Shown here; ClickHandler hides it again with setHidden(true) when Next
                        // is pressed.
                        rootView.visibility = View.VISIBLE
                        rootView.playAnimation(android.R.anim.fade_in)
                    }
                } else {
                    // Strike the next BOLLYWOOD letter; the game is over once none is left after it
                    var isAdded = false
                    // isAdded marks that this press has struck a letter; hasRemainingLetters is
                    // set only if another BOLLYWOOD letter follows the one just struck.
                    var hasRemainingLetters = false
                    val bollywoodContainer = viewsHolder.bollywoodContainer
                    val bollywoodIterator = bollywoodContainer.iterator()
                    while (bollywoodIterator.hasNext()) {
                        val tempContainer = bollywoodIterator.next()
                        // Walks left to right past letters already struck. The first unstruck
                        // letter gets the strike and shows the pressed key beneath it.
                        if (!isAdded) {
                            val diagonalStrikeView = tempContainer.findViewById<DiagonalStrikeView>(R.id.diagonalStrikeView)
                            if (diagonalStrikeView.visibility != View.VISIBLE) {
                                diagonalStrikeView.visibility = View.VISIBLE
                                diagonalStrikeView.playAnimation(android.R.anim.fade_in)
                                val usedLetterTextView = tempContainer
                                        .findViewById<TextView>(R.id.textView_used_letter)
                                usedLetterTextView.text = letter.toString()
                                usedLetterTextView.visibility = View.VISIBLE
                                usedLetterTextView.playAnimation(android.R.anim.fade_in)
                                isAdded = true
                            }
                        } else {
                            // Any letter after the newly struck one is still free, so the loop can
                            // stop; when the strike lands on the final D this line is never
                            // reached.
                            hasRemainingLetters = true
                            break
                        }
                    }
                    // Reached on the ninth miss, when the last letter has just been struck; the
                    // overlay shows the title and the totals, and the totals stay until restart
                    // clears them.
                    if (!hasRemainingLetters) {
                        val gameOverViewsHolder = viewsHolder.gameOverHolder
                        gameOverViewsHolder.movieNameView.text = currentMovieName
                        gameOverViewsHolder.totalScoreView.text = totalScore.toString()
                        gameOverViewsHolder.totalScoreMaxView.text = totalMaxScore.toString()
                        val rootView = gameOverViewsHolder.rootView
                        rootView.visibility = View.VISIBLE
                        rootView.playAnimation(android.R.anim.fade_in)
                    }
                }
            }
        }

    }

    /**
     * Upper-cased title of the movie in play, read by the game-over overlay; startNewMovie assigns
     * it only when it has an activity to inflate letters with.
     */
    lateinit var currentMovieName: String

    /**
     * Resets the BOLLYWOOD row, draws a random title from the catalog and rebuilds the letter
     * layout. It reads viewsHolder and movieStore, so createView and onCreate must have run first,
     * and it leaves totalScore and totalMaxScore untouched.
     */
    private fun startNewMovie() {
        val bollywoodContainer = viewsHolder.bollywoodContainer
        val bollywoodIterator = bollywoodContainer.iterator()
        while (bollywoodIterator.hasNext()) {
            val childView = bollywoodIterator.next()
            // Clearing every strike lets the click listener count strikes from zero again for the
            // new movie.
            childView.findViewById<TextView>(R.id.textView_used_letter).visibility = View.INVISIBLE
            val diagonalStrikeView = childView.findViewById<DiagonalStrikeView>(R.id.diagonalStrikeView)
            diagonalStrikeView.visibility = View.INVISIBLE
        }
        // The pool of years grows by one for every 100 points of totalMaxScore, starting at five
        // and capped at yearCount; totalMaxScore 0 gives 5, and 108 (twelve solved movies) gives
        // 6.
        val maxYear = Math.min(movieStore.yearCount, (totalMaxScore / 100) + 5)
        // cumulativeMovieCounts[k] is used as the number of movies in years 0..k, so this range
        // covers every movie of the first maxYear years; random() throws if the range is empty.
        val movieIndexRange = 0 until movieStore.cumulativeMovieCounts[maxYear - 1]
        // Drawing one index over all allowed movies makes every movie equally likely, so years
        // with more movies are picked more often.
        val rand = movieIndexRange.random()
        // Example: with cumulative counts 40, 90, 130 and rand 55, the scan below stops at i = 1,
        // and the movie index becomes 55 - 40 = 15.
        val lengthOfLearnedYears = movieStore.cumulativeMovieCounts.size
        // Find the year whose cumulative count first exceeds the random index
        var i = 0
        while (i < lengthOfLearnedYears) {
            if (rand < movieStore.cumulativeMovieCounts[i]) {
                break
            }
            ++i
        }
        // Only reached when rand is not below the last cumulative count.
        if (i == lengthOfLearnedYears) {
            throw IndexOutOfBoundsException()
        }
        // Turns the global index into a position within year i's string array by subtracting the
        // movies of all earlier years.
        val randomMovieIndex = rand - (if (i > 0) movieStore.cumulativeMovieCounts[i - 1] else 0)
        val randomMovieName: YearLabel
        // If get() returns null the catalog's context is gone, and the title falls back to
        // latestYearLabel instead of being read from resources.
        val context = movieStore.contextRef.get()
        if (context != null) {
            val movieNames = context.resources.getStringArray(movieStore.movieArrayIds[i])
            val randomMovieNameString = movieNames[randomMovieIndex]
            // Year index 0 stands for latestYear, and each higher index is one year earlier.
            randomMovieName = YearLabel(randomMovieNameString, movieStore.latestYear - i)
        } else {
            randomMovieName = movieStore.latestYearLabel
        }
        // Locale.ENGLISH makes upper-casing independent of the device locale, so the letters match
        // the keyboard keys and the consonant ranges below.
        val movieName: kotlin.String = randomMovieName.name.toUpperCase(Locale.ENGLISH)
        viewsHolder.releaseYearView.text = randomMovieName.year.toString()
        val movieLettersLayout = viewsHolder.movieLettersLayout
        val activity = activity
        if (activity != null) {
            // Without an activity nothing below runs, so the previous layout and currentMovieName
            // stay as they were.
            currentMovieName = movieName
            val layoutInflater = activity.layoutInflater
            movieLettersLayout.removeAllViews()
            // Start offset for the next fade-in. It grows by 50 ms per item, spacers included, so
            // DIL SE fades in at 0, 50 and 100, then 150 for the spacer, then 200 and 250.
            var delay = 0L
            val splitterString = " "
            // Splits on single spaces by hand; two spaces in a row give an empty word, which
            // becomes an empty group.
            var splitPointIndex = movieName.indexOf(splitterString, 0, false)
            val movieWords: MutableList<String>
            if (splitPointIndex != -1) {
                movieWords = ArrayList(10) // Initial capacity of the word list
                var prevMovieNameSubStringIndex = 0

                // Each pass takes the text before the current space and moves the start past that
                // space; for DIL SE the loop yields DIL, and SE is added after it.
                do {
                    movieWords.add(movieName.substring(prevMovieNameSubStringIndex, splitPointIndex))
                    prevMovieNameSubStringIndex = splitPointIndex + splitterString.length
                    splitPointIndex = movieName.indexOf(splitterString, prevMovieNameSubStringIndex, false)
                } while (splitPointIndex != -1)

                movieWords.add(movieName.substring(prevMovieNameSubStringIndex))
            } else {
                // A read-only one-item list; the loop below only reads it.
                movieWords = Collections.singletonList<kotlin.String>(movieName)
            }
            for ((index, word) in movieWords.withIndex()) {
                // Before every word except the first, a visible, non-underlined space item is
                // inserted; it is tagged LetterView, so the click listener treats it as a
                // single-letter item.
                if (index > 0) {
                    var wordSpaceViewBuilder = layoutInflater.inflate(R.layout.item_movie_name_letter, movieLettersLayout, false)
                    val wordSpaceLetterTextView: TextView = wordSpaceViewBuilder.findViewById<TextView>(R.id.textView_movie_letter)
                    wordSpaceLetterTextView.text = ' '.toString()
                    val wordSpaceUnderlineView: TextView = wordSpaceViewBuilder.findViewById<TextView>(R.id.view_underline)
                    wordSpaceLetterTextView.visibility = View.VISIBLE
                    wordSpaceUnderlineView.visibility = View.INVISIBLE
                    wordSpaceViewBuilder.setTag("LetterView")
                    val animationBuilder = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in)
                    animationBuilder.setStartOffset(delay)
                    wordSpaceViewBuilder.startAnimation(animationBuilder)
                    delay += 50L // Delay between letter animations
                    movieLettersLayout.addView(wordSpaceViewBuilder)
                }
                // Long words go letter by letter straight into the flexbox, short ones are grouped
                if (word.length > 10) {
                    // Words over 10 characters become separate flexbox items, so the flexbox can
                    // wrap them across lines.
                    for (i in 0 until word.length) {
                        val letter = word[i]
                        val viewBuilder = layoutInflater.inflate(R.layout.item_movie_name_letter, movieLettersLayout, false)
                        val letterTextView = viewBuilder.findViewById<TextView>(R.id.textView_movie_letter)
                        letterTextView.text = letter.toString()
                        val underlineView = viewBuilder.findViewById<TextView>(R.id.view_underline)
                        // Digits and consonants start hidden, vowels are shown
                        if (letter in '0'..'9'
                                || letter in 'B'..'D'
                                || letter in 'F'..'H'
                                || letter in 'J'..'N'
                                || letter in 'P'..'T'
                                || letter in 'V'..'Z') {
                            // A hidden letter shows only its underline until the click listener
                            // makes its text visible.
                            letterTextView.visibility = View.INVISIBLE
                            underlineView.visibility = View.VISIBLE
                        } else {
                            // Vowels and any character outside the listed ranges, such as
                            // punctuation, are visible from the start and can never keep the title
                            // unfinished.
                            letterTextView.visibility = View.VISIBLE
                            underlineView.visibility = View.INVISIBLE
                        }
                        viewBuilder.setTag("LetterView")
                        val animationBuilder = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in)
                        animationBuilder.setStartOffset(delay)
                        viewBuilder.startAnimation(animationBuilder)
                        delay += 50L // Delay between letter animations
                        movieLettersLayout.addView(viewBuilder)
                    }
                } else {
                    // Words of up to 10 characters go into one LinearLayout, so the flexbox moves
                    // the whole word to a new line instead of splitting it.
                    val viewGroupBuilder = LinearLayout(activity)
                    for (i in 0 until word.length) {
                        val letter = word[i]
                        val viewBuilder = layoutInflater.inflate(R.layout.item_movie_name_letter, viewGroupBuilder, false)
                        val letterTextView = viewBuilder.findViewById<TextView>(R.id.textView_movie_letter)
                        letterTextView.text = letter.toString()
                        val underlineView = viewBuilder.findViewById<TextView>(R.id.view_underline)
                        // Digits and consonants start hidden, vowels are shown
                        if (letter in '0'..'9'
                                || letter in 'B'..'D'
                                || letter in 'F'..'H'
                                || letter in 'J'..'N'
                                || letter in 'P'..'T'
                                || letter in 'V'..'Z') {
                            letterTextView.visibility = View.INVISIBLE
                            underlineView.visibility = View.VISIBLE
                        } else {
                            letterTextView.visibility = View.VISIBLE
                            underlineView.visibility = View.INVISIBLE
                        }
                        viewBuilder.setTag("LetterView")
                        val animationBuilder = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in)
                        animationBuilder.setStartOffset(delay)
                        viewBuilder.startAnimation(animationBuilder)
                        delay += 50L // Delay between letter animations
                        viewGroupBuilder.addView(viewBuilder)
                    }
                    // This tag is what the click listener looks for to tell a grouped word from a
                    // single-letter item.
                    viewGroupBuilder.setTag("WordHolderViewGroup")
                    movieLettersLayout.addView(viewGroupBuilder)
                }
            }
        }
    }

    /**
     * Builds the screen once and then starts the first movie; the keyboard rows and BOLLYWOOD
     * letters are created in code, not taken from the layout.
     */
    override fun createView(savedInstanceState: Bundle?, viewFactory: ScreenActivity.ViewFactory): View {
        val initiallyFixedView = viewFactory.inflate(R.layout.screen_game)
        val activity = activity!!
        val layoutInflater = activity.layoutInflater

        // Receives six rows of six keys (1–6; 7, 8, 9, 0, A, B; C–H; I–N; O–T; U–Z), giving 36
        // keys that all use letterClickListener.
        val keyboardContainer = initiallyFixedView
                .findViewById<LinearLayout>(R.id.linearLayout_keyboard_layouts_container)
        val backButton = initiallyFixedView.findViewById<ImageButton>(R.id.imageButton_back)
        // Action code 0 leaves the screen; ClickHandler maps codes 0 to 3 to back, next, restart
        // and exit.
        backButton.setOnClickListener(ClickHandler(0, this))

        run {
            val keyboardLayoutLinearLayout = layoutInflater.inflate(R.layout.item_linear_layout_keyboard_button_container, keyboardContainer, false) as LinearLayout
            keyboardContainer.addView(keyboardLayoutLinearLayout)
            for (letter in '1'..'6') {
                val keyboardButton = layoutInflater.inflate(R.layout.item_button_keyboard, keyboardLayoutLinearLayout, false) as Button
                keyboardButton.text = letter.toString()
                keyboardButton.setOnClickListener(letterClickListener)
                keyboardLayoutLinearLayout.addView(keyboardButton)
            }
        }
        run {
            val keyboardLayoutLinearLayout = layoutInflater.inflate(R.layout.item_linear_layout_keyboard_button_container, keyboardContainer, false) as LinearLayout
            keyboardContainer.addView(keyboardLayoutLinearLayout)
            for (letter in '7'..'9') {
                val keyboardButton = layoutInflater.inflate(R.layout.item_button_keyboard, keyboardLayoutLinearLayout, false) as Button
                keyboardButton.text = letter.toString()
                keyboardButton.setOnClickListener(letterClickListener)
                keyboardLayoutLinearLayout.addView(keyboardButton)
            }
            // 0 follows 9, and A and B then fill the row to six keys.
            run {
                val letter = '0'
                val keyboardButton = layoutInflater.inflate(R.layout.item_button_keyboard, keyboardLayoutLinearLayout, false) as Button
                keyboardButton.text = letter.toString()
                keyboardButton.setOnClickListener(letterClickListener)
                keyboardLayoutLinearLayout.addView(keyboardButton)
            }
            for (letter in 'A'..'B') {
                val keyboardButton = layoutInflater.inflate(R.layout.item_button_keyboard, keyboardLayoutLinearLayout, false) as Button
                keyboardButton.text = letter.toString()
                keyboardButton.setOnClickListener(letterClickListener)
                keyboardLayoutLinearLayout.addView(keyboardButton)
            }
        }
        run {
            val keyboardLayoutLinearLayout = layoutInflater.inflate(R.layout.item_linear_layout_keyboard_button_container, keyboardContainer, false) as LinearLayout
            keyboardContainer.addView(keyboardLayoutLinearLayout)
            for (letter in 'C'..'H') {
                val keyboardButton = layoutInflater.inflate(R.layout.item_button_keyboard, keyboardLayoutLinearLayout, false) as Button
                keyboardButton.text = letter.toString()
                keyboardButton.setOnClickListener(letterClickListener)
                keyboardLayoutLinearLayout.addView(keyboardButton)
            }
        }
        run {
            val keyboardLayoutLinearLayout = layoutInflater.inflate(R.layout.item_linear_layout_keyboard_button_container, keyboardContainer, false) as LinearLayout
            keyboardContainer.addView(keyboardLayoutLinearLayout)
            for (letter in 'I'..'N') {
                val keyboardButton = layoutInflater.inflate(R.layout.item_button_keyboard, keyboardLayoutLinearLayout, false) as Button
                keyboardButton.text = letter.toString()
                keyboardButton.setOnClickListener(letterClickListener)
                keyboardLayoutLinearLayout.addView(keyboardButton)
            }
        }
        run {
            val keyboardLayoutLinearLayout = layoutInflater.inflate(R.layout.item_linear_layout_keyboard_button_container, keyboardContainer, false) as LinearLayout
            keyboardContainer.addView(keyboardLayoutLinearLayout)
            for (letter in 'O'..'T') {
                val keyboardButton = layoutInflater.inflate(R.layout.item_button_keyboard, keyboardLayoutLinearLayout, false) as Button
                keyboardButton.text = letter.toString()
                keyboardButton.setOnClickListener(letterClickListener)
                keyboardLayoutLinearLayout.addView(keyboardButton)
            }
        }
        run {
            val keyboardLayoutLinearLayout = layoutInflater.inflate(R.layout.item_linear_layout_keyboard_button_container, keyboardContainer, false) as LinearLayout
            keyboardContainer.addView(keyboardLayoutLinearLayout)
            for (letter in 'U'..'Z') {
                val keyboardButton = layoutInflater.inflate(R.layout.item_button_keyboard, keyboardLayoutLinearLayout, false) as Button
                keyboardButton.text = letter.toString()
                keyboardButton.setOnClickListener(letterClickListener)
                keyboardLayoutLinearLayout.addView(keyboardButton)
            }
        }

        val bollywoodContainer = initiallyFixedView
                .findViewById<LinearLayout>(R.id.linearLayout_bollywood_container)
        // Its nine letters are the nine misses allowed per movie and the 9 points a solved movie
        // can score.
        val bollywoodString = "BOLLYWOOD"
        for (i in 0 until bollywoodString.length) {
            val letter = bollywoodString[i]
            val inGameLetterContainerView = layoutInflater
                    .inflate(R.layout.item_in_game_bollywood_letter, bollywoodContainer, false)
            val textView = inGameLetterContainerView.findViewById<TextView>(R.id.textView_letter)
            textView.text = letter.toString()
            val diagonalStrikeView = inGameLetterContainerView.findViewById<DiagonalStrikeView>(R.id.diagonalStrikeView)
            // Strikes and used letters start hidden, the same state startNewMovie resets to.
            diagonalStrikeView.visibility = View.INVISIBLE
            val usedLetterTextView = inGameLetterContainerView.findViewById<TextView>(R.id.textView_used_letter)
            usedLetterTextView.visibility = View.INVISIBLE
            bollywoodContainer.addView(inGameLetterContainerView)
        }

        val gameFinishedView = initiallyFixedView.findViewById<LinearLayout>(R.id.view_game_finished)
        val gameOverView = initiallyFixedView.findViewById<LinearLayout>(R.id.view_game_over)

        val releaseYear = initiallyFixedView.findViewById<TextView>(R.id.textView_release_year)

        val movieNameLetters = initiallyFixedView.findViewById<FlexboxLayout>(R.id.flexboxLayout_movie_letters)

        val gameFinishedHolder = GameFinishedViewsHolder(gameFinishedView)
        // false sets the overlay to GONE at once with no fade, so it does not cover the first
        // movie.
        gameFinishedHolder.setHidden(false)

        val gameOverHolder = GameOverViewsHolder(gameOverView)
        // Same immediate hide for the game-over overlay.
        gameOverHolder.setHidden(false)

        // Must be assigned before startNewMovie, which reads its fields.
        viewsHolder = ViewsHolder(bollywoodContainer,
                releaseYear,
                movieNameLetters,
                gameFinishedHolder,
                gameOverHolder)

        startNewMovie()

        val nextButton = gameFinishedView.findViewById<Button>(R.id.button_next)
        // Next hides the finished overlay with a fade and draws a new movie, keeping the totals.
        nextButton.setOnClickListener(ClickHandler(1, this))

        val restartButton = gameOverView.findViewById<Button>(R.id.button_restart)
        // Restart sets both totals to zero, so the year pool also drops back to five.
        restartButton.setOnClickListener(ClickHandler(2, this))

        val exitButton = gameOverView.findViewById<Button>(R.id.button_exit)
        // Exit pops the screen, as the back button does.
        exitButton.setOnClickListener(ClickHandler(3, this))

        return initiallyFixedView
    }

    /**
     * One listener class for the four screen buttons; it chooses what to do from the action code
     * given in createView.
     */
    private class ClickHandler(
        private val action: Int,
        private val instance: GameFragment
        ) : View.OnClickListener {

        override fun onClick(v: View) {
            @Suppress("CascadeIf")
            if (action == 0) {
                val screenActivity = instance.activity
                screenActivity?.popScreen(instance)
            } else if (action == 1) {
                // setHidden(true) fades the overlay out and leaves it GONE once the animation
                // ends.
                instance.viewsHolder.gameFinishedHolder.setHidden(true)
                instance.startNewMovie()
            } else if (action == 2) {
                instance.viewsHolder.gameOverHolder.setHidden(true)
                // totalMaxScore must be reset before startNewMovie, which reads it to choose the
                // year range.
                instance.totalScore = 0
                instance.totalMaxScore = 0
                instance.startNewMovie()
            } else if (action == 3) {
                instance.let {
                    val screenActivity = it.activity
                    screenActivity?.popScreen(it)
                }
            } else {
                throw NullPointerException()
            }
        }

    }

}
