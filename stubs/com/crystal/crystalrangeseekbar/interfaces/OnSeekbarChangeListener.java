// Stand-in for crystalrangeseekbar's OnSeekbarChangeListener: told the selected value.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
