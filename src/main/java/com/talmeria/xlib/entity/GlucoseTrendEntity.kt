/*
 * Holds eight Double values and seven nullable DoubleArray values in one mutable data class whose
 * properties all have defaults, so it can be built with no arguments and filled in later. It
 * overrides toString, equals and hashCode because the generated versions would treat the arrays by
 * reference. With these overrides, the arrays are printed, compared and hashed by their contents.
 * equals and hashCode walk the fields in the same order.
 */
package com.talmeria.xlib.entity

/**
 * Every property is a var, so changing one after the object is placed in a HashSet or used as a
 * HashMap key changes its hash.
 */
data class GlucoseTrendEntity(
    var hba1c: Double = 0.0, var mbg: Double = 0.0,
    var lpt: Double = 0.0,var mpt: Double = 0.0, var hpt: Double = 0.0,
    var lbgi:Double = 0.0, var gmiPercentage: Double = 0.0, var gmiMmolPerMol: Double = 0.0,
    var dailyPrctile10:DoubleArray? = null,
    var dailyPrctile25:DoubleArray? = null,
    var dailyPrctile50:DoubleArray? = null,
    var dailyPrctile75:DoubleArray? = null,
    var dailyPrctile90:DoubleArray? = null,
    var sdbg:DoubleArray? = null,
    var cv:DoubleArray? = null
){
    /**
     * Prints one name=value pair per line with no trailing newline. Arrays are printed through
     * contentToString, and an array left null prints as null.
     */
    override fun toString(): String {
        return "hba1c=$hba1c\n" +
            "mbg=$mbg\n" +
            "lpt=$lpt\n" +
            "mpt=$mpt\n" +
            "hpt=$hpt\n" +
            "lbgi=$lbgi\n" +
            "gmiPercentage=$gmiPercentage\n" +
            "gmiMmolPerMol=$gmiMmolPerMol\n" +
            "dailyPrctile10=${dailyPrctile10?.contentToString()}\n" +
            "dailyPrctile25=${dailyPrctile25?.contentToString()}\n" +
            "dailyPrctile50=${dailyPrctile50?.contentToString()}\n" +
            "dailyPrctile75=${dailyPrctile75?.contentToString()}\n" +
            "dailyPrctile90=${dailyPrctile90?.contentToString()}\n" +
            "sdbg=${sdbg?.contentToString()}\n" +
            "cv=${cv?.contentToString()}"
    }

    override fun equals(other: Any?): Boolean {
        // Returns early when both references point to the same object, before any field is
        // checked.
        if (this === other) return true
        if (other !is GlucoseTrendEntity) return false

        if (hba1c != other.hba1c) return false
        if (mbg != other.mbg) return false
        if (lpt != other.lpt) return false
        if (mpt != other.mpt) return false
        if (hpt != other.hpt) return false
        if (lbgi != other.lbgi) return false
        if (gmiPercentage != other.gmiPercentage) return false
        if (gmiMmolPerMol != other.gmiMmolPerMol) return false
        // contentEquals counts two null arrays as equal. A null and a non-null array are unequal.
        // Two arrays match only with the same length and the same elements in order.
        if (!dailyPrctile10.contentEquals(other.dailyPrctile10)) return false
        if (!dailyPrctile25.contentEquals(other.dailyPrctile25)) return false
        if (!dailyPrctile50.contentEquals(other.dailyPrctile50)) return false
        if (!dailyPrctile75.contentEquals(other.dailyPrctile75)) return false
        if (!dailyPrctile90.contentEquals(other.dailyPrctile90)) return false
        if (!sdbg.contentEquals(other.sdbg)) return false
        if (!cv.contentEquals(other.cv)) return false

        return true
    }

    /**
     * Folds each field into the result with the factor 31, and a null array adds 0. A default
     * instance hashes to 0, because 0.0 hashes to 0 and every array is null.
     */
    override fun hashCode(): Int {
        var result = hba1c.hashCode()
        result = 31 * result + mbg.hashCode()
        result = 31 * result + lpt.hashCode()
        result = 31 * result + mpt.hashCode()
        result = 31 * result + hpt.hashCode()
        result = 31 * result + lbgi.hashCode()
        result = 31 * result + gmiPercentage.hashCode()
        result = 31 * result + gmiMmolPerMol.hashCode()
        result = 31 * result + (dailyPrctile10?.contentHashCode() ?: 0)
        result = 31 * result + (dailyPrctile25?.contentHashCode() ?: 0)
        result = 31 * result + (dailyPrctile50?.contentHashCode() ?: 0)
        result = 31 * result + (dailyPrctile75?.contentHashCode() ?: 0)
        result = 31 * result + (dailyPrctile90?.contentHashCode() ?: 0)
        result = 31 * result + (sdbg?.contentHashCode() ?: 0)
        result = 31 * result + (cv?.contentHashCode() ?: 0)
        return result
    }


}
