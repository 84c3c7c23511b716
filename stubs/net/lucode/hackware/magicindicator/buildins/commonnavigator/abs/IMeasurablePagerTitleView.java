// Stand-in for net.lucode.hackware.magicindicator (MagicIndicator): a title that reports its content box
// (left/right in the title row's coordinates, top/bottom in its own).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
