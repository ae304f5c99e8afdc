/*
 * Lists the opened coins, one row for each, with a tails and a heads image, and highlights the
 * coin that is selected. The row count comes from howMuchOpenedCoins on the throw count passed in.
 * The selection is kept in shared preferences as a throw threshold, not as a row index.
 * howMuchToposition and positionToHowMuch convert between the two, so binding a row and clicking
 * it both go through that table. A click stores the row's threshold and then rebinds every row,
 * which moves the highlight.
 */
package com.example.vladimir.orelandreshka.orelandreshka

import android.content.Context
import android.content.SharedPreferences
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class CollectionRecyclerAdapter(val context: Context,
                                val sharedPref: SharedPreferences,
                                val threwCoinSharedPrefs : Int )
    : RecyclerView.Adapter<CollectionRecyclerAdapter.ViewHolder>() {


    /**
     * Both image lists are built once, when the adapter is created, and are read by row index.
     */
    private val tailsList = initTailsArryList()
    private val headsList = initHeadsArrayList()


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CollectionRecyclerAdapter.ViewHolder {

        // Passing false inflates the row with the parent's layout params but does not attach it;
        // RecyclerView attaches it.
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.collection_recycler_item, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Fixed by the constructor argument, so the list does not grow while this adapter is
        // alive.
        return howMuchOpenedCoins(threwCoinSharedPrefs)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {


        // The stored threshold is mapped to a row index: a stored 3 maps to row 1, and an unknown
        // value maps to -2, which matches no row.
        if (howMuchToposition(getsSettedCoinImageSharedPrefs(sharedPref)) == position) {
            holder?.backgroundLayout?.setBackgroundColor(context.resources.getColor(R.color.colorChoosedRecyclerAdapterItemBackground))
        }
        else if (howMuchToposition(getsSettedCoinImageSharedPrefs(sharedPref)) != -2 &&
                position == howMuchOpenedCoins(threwCoinSharedPrefs))
        {
            holder?.backgroundLayout?.setBackgroundColor(context.resources.getColor(R.color.colorChoosedRecyclerAdapterItemBackground))
        }
        else {
            // Views are recycled, so rows that are not selected must get the default color back
            // explicitly, or they would keep an earlier highlight.
            holder?.backgroundLayout?.setBackgroundColor(context.resources.getColor(R.color.colorRecyclerAdapterItemBackground))
        }

        // Both lists must have at least getItemCount entries, or this index throws.
        holder?.imageTails?.setImageResource(tailsList[position])
        holder?.imageHeads?.setImageResource(headsList[position])


        holder?.backgroundLayout?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Uses the position captured at bind time: clicking row 1 stores 3, and clicking
                // row 41 stores 10042.
                setSettedCoinImageSharedPrefs(sharedPref,  positionToHowMuch(position))

                // A full rebind is needed because the row that was highlighted before must also be
                // repainted.
                notifyDataSetChanged()
            }
        })
    }

    // Maps a throw count threshold to its zero-based coin position, -2 if unknown
    private fun howMuchToposition(howMuch : Int) : Int{
        // The when gives a one-based number and the trailing -1 makes it zero-based: 3 gives 2,
        // minus 1, which is row 1; 0 gives row 0; 10042 gives row 41; any unmatched value gives -1
        // - 1 = -2.
        return when (howMuch) {
                   10042->42
                   2019->41
                   1798->40
                   1516->39
                   1236->38
                   1180->37
                   1065->36
                   1012->35
                   955 ->34
                   898 ->33
                   844 ->32
                   789 ->31
                   729 ->30
                   676 ->29
                   622 ->28
                   571 ->27
                   508 ->26
                   479 ->25
                   449 ->24
                   422 ->23
                   398 ->22
                   365 ->21
                   338 ->20
                   309 ->19
                   285 ->18
                   254 ->17
                   225 ->16
                   199 ->15
                   170 ->14
                   145 ->13
                   132 ->12
                   115 ->11
                   99  ->10
                   89  ->9
                   72  ->8
                   59  ->7
                   44  ->6
                   29  ->5
                   16  ->4
                   7   ->3
                   3    ->2
                   0    ->1
                   else ->-1

        } -1
    }

    // Maps a zero-based coin position to its throw count threshold
    private fun positionToHowMuch(position : Int) : Int{

        // Shifted to one-based to match the table. Row 0 becomes 1, has no case and falls to 0,
        // and howMuchToposition(0) maps back to row 0. Rows past 41 also give 0.
        return when (position+1) {

            42 -> 10042
            41 -> 2019
            40 -> 1798
            39 -> 1516
            38 -> 1236
            37 -> 1180
            36 -> 1065
            35 -> 1012

            34 -> 955
            33 -> 898
            32 -> 844
            31 -> 789
            30 -> 729
            29 -> 676
            28 -> 622
            27 -> 571
            26 -> 508
            25 -> 479
            24 -> 449
            23 -> 422
            22 -> 398
            21 -> 365
            20 -> 338
            19 -> 309
            18 -> 285
            17 -> 254
            16 -> 225
            15 -> 199
            14 -> 170
            13 -> 145
            12 -> 132
            11 -> 115
            10 -> 99
            9 -> 89
            8 -> 72
            7 -> 59
            6 -> 44
            5 -> 29
            4 -> 16
            3 -> 7
            2 -> 3

            else -> 0
        }
    }


    class ViewHolder(itemView: View?): RecyclerView.ViewHolder(itemView){

        /**
         * Lookups can give null if itemView is null or an id is missing, so binding reaches these
         * views only through safe calls.
         */
        var imageTails: ImageView? = itemView?.findViewById(R.id.image_tail)
        var imageHeads : ImageView? = itemView?.findViewById(R.id.image_head)
        var backgroundLayout : View? = itemView?.findViewById(R.id.backgroundLayout)
    }


}
