/*
 * Supplies the coin faces and saved counters for a coin-flip screen. Two builders return parallel
 * lists of 42 drawable ids, heads and tails, so one index picks both faces of one coin.
 * SharedPreferences helpers read the stored throw count and read or write a chosen coin index.
 * howMuchOpenedCoins turns a throw count into a number from 1 to 42, which never exceeds the list
 * sizes.
 */
package com.example.vladimir.orelandreshka.orelandreshka

import android.content.SharedPreferences

/**
 * The getters and setter below read and write these preference keys, so renaming a value orphans
 * data already saved under the old string.
 */
val threwCoinTextKey = "threwCoinTextKey"
val settedCoinTextKey = "settedCoinTextKey"
/**
 * Builds a new mutable list on every call. Its order must stay aligned with initTailsArryList,
 * because callers pair entries by index.
 */
fun initHeadsArrayList():ArrayList<Int>{
    val headsArrayList: ArrayList<Int> = arrayListOf()
    headsArrayList.addAll(listOf(R.drawable.a1_heads, R.drawable.a2_108_heads, R.drawable.a3_199_heads,
            R.drawable.a4_216_heads, R.drawable.a5_288_heads, R.drawable.a6_315_heads, R.drawable.a7_318_heads,
            R.drawable.a8_319_heads, R.drawable.a9_342_heads, R.drawable.a10_418_heads, R.drawable.a11_420_heads,
            R.drawable.a12_426_heads, R.drawable.a13_432_heads, R.drawable.a14_445_heads, R.drawable.a15_556_heads,
            R.drawable.a16_582_heads, R.drawable.a17_590_heads, R.drawable.a18_596_heads, R.drawable.a19_601_heads,
            R.drawable.a20_602_heads, R.drawable.a21_619_heads, R.drawable.a22_700_heads, R.drawable.a23_707_heads,
            R.drawable.a24_732_heads, R.drawable.a25_780_heads, R.drawable.a26_809_heads, R.drawable.a27_810_heads,
            R.drawable.a28_822_heads, R.drawable.a29_823_heads, R.drawable.a30_870_heads, R.drawable.a31_891_heads,
            R.drawable.a32_901_heads, R.drawable.a33_913_heads, R.drawable.a34_950_heads, R.drawable.a35_957_heads,
            R.drawable.a36_997_heads, R.drawable.a37_999_heads, R.drawable.a38_1000_heads, R.drawable.a39_1018_heads,
            R.drawable.a40_1020_heads, R.drawable.a41_1022_heads, R.drawable.a42_1042_heads))
    return headsArrayList
}

/**
 * Holds the tails faces in the same order as the heads list, 42 entries, index 0 to 41.
 */
fun initTailsArryList():ArrayList<Int>{
    val tailsArrayList: ArrayList<Int> = arrayListOf()
    tailsArrayList.addAll(listOf(R.drawable.a1_tails, R.drawable.a2_108_tails, R.drawable.a3_199_tails,
            R.drawable.a4_216_tails, R.drawable.a5_288_tails, R.drawable.a6_315_tails, R.drawable.a7_318_tails,
            R.drawable.a8_319_tails, R.drawable.a9_342_tails, R.drawable.a10_418_tails, R.drawable.a11_420_tails,
            R.drawable.a12_426_tails, R.drawable.a13_432_tails, R.drawable.a14_445_tails, R.drawable.a15_556_tails,
            R.drawable.a16_582_tails, R.drawable.a17_590_tails, R.drawable.a18_596_tails, R.drawable.a19_601_tails,
            R.drawable.a20_602_tails, R.drawable.a21_619_tails, R.drawable.a22_700_tails, R.drawable.a23_707_tails,
            R.drawable.a24_732_tails, R.drawable.a25_780_tails, R.drawable.a26_809_tails, R.drawable.a27_810_tails,
            R.drawable.a28_822_tails, R.drawable.a29_823_tails, R.drawable.a30_870_tails, R.drawable.a31_891_tails,
            R.drawable.a32_901_tails, R.drawable.a33_913_tails, R.drawable.a34_950_tails, R.drawable.a35_957_tails,
            R.drawable.a36_997_tails, R.drawable.a37_999_tails, R.drawable.a38_1000_tails, R.drawable.a39_1018_tails,
            R.drawable.a40_1020_tails, R.drawable.a41_1022_tails, R.drawable.a42_1042_tails))
    return tailsArrayList
}

/**
 * Returns 0 when nothing has been stored yet, which howMuchOpenedCoins maps to 1.
 */
fun getThrewCoinSharedPrefs(sharedPref: SharedPreferences) = sharedPref.getInt(threwCoinTextKey,0)

fun setSettedCoinImageSharedPrefs(sharedPref: SharedPreferences, howMuch: Int) {
    // commit() writes to storage synchronously on the calling thread before returning.
    sharedPref.edit().putInt(settedCoinTextKey,howMuch).commit()
}
/**
 * A caller that passes -1 straight into get() on either list would get an
 * IndexOutOfBoundsException.
 */
fun getsSettedCoinImageSharedPrefs(sharedPref: SharedPreferences):Int=sharedPref.getInt(settedCoinTextKey,-1)//Нет ни одной монетки связанный с этим номером

/**
 * The ranges are ascending and contiguous from 0 to 10041, so each non-negative count lands in
 * exactly one branch. For example, 10 falls in 7..15 and gives 3, 2019 gives 41, and 10042 reaches
 * else and gives 42. Negative counts match no range and also give 42.
 */
fun howMuchOpenedCoins(threwCoinSharedPrefs:Int):Int =
            when(threwCoinSharedPrefs){
                in 0..2->1
                in 3..6->2
                in 7..15->3
                in 16..28->4
                in 29..43->5
                in 44..58->6
                in 59..71->7
                in 72..88->8
                in 89..98->9
                in 99..114->10
                in 115..131->11
                in 132..144->12
                in 145..169->13
                in 170..198->14
                in 199..224->15
                in 225..253->16
                in 254..284->17
                in 285..308->18
                in 309..337->19
                in 338..364->20
                in 365..397->21
                in 398..421->22
                in 422..448->23
                in 449..478->24
                in 479..507->25
                in 508..570->26
                in 571..621->27
                in 622..675->28
                in 676..728->29
                in 729..788->30
                in 789..843->31
                in 844..897->32
                in 898..954->33
                in 955..1011->34
                in 1012..1064->35
                in 1065..1179->36
                in 1180..1235->37
                in 1236..1515->38
                in 1516..1797->39
                in 1798..2018->40
                in 2019..10041->41
                else ->42
            }
