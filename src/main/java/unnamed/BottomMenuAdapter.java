/*
 * List adapter that renders each row of a DialogX BottomMenu. It inflates a row layout, then sets
 * selection marks, background tint, title text and style, and an optional icon from the menu's
 * current state. Layout, mark images, selected background, text colour and mark tint each consult
 * the style object reached through menu.L().f(). They fall back to built-in values when that
 * object is absent or returns 0. Rows are recycled through a ViewHolder kept as the view tag.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.BaseDialog;

import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {
   public BottomMenu menu;
   public Context context;
   public List items;
   /**
    * Captured from the first title rendered, and used as the fallback style when the text provider
    * returns no style and the menu has none of its own.
    */
   public MenuTextStyle textStyle;

   public BottomMenuAdapter(BottomMenu menu, Context context, List<CharSequence> items) {
      this.items = items;
      this.context = context;
      this.menu = menu;
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public CharSequence getItem(int position) {
      return (CharSequence)this.items.get(position);
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   /**
    * Divides a pixel value by the screen density and rounds half up; with density 2.0 a 28px text
    * size gives 14.
    */
   public final int dpToPx(float value) {
      float density = this.context.getResources().getDisplayMetrics().density;
      return (int)(value / density + 0.5F);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      BottomMenuAdapter.ViewHolder viewHolder;
      View view;
      // Only a fresh row chooses a layout; a recycled convertView keeps the layout it was first
      // inflated with.
      if (convertView == null) {
         viewHolder = new BottomMenuAdapter.ViewHolder();
         LayoutInflater inflater = LayoutInflater.from(this.context);
         int layoutRes = MenuLayouts.ITEM;
         // The style's d() picks the layout from menu.S(), the position, the row count and a flag;
         // a 0 result falls back to the default item layout.
         if (this.menu.L().f() != null) {
            layoutRes = this.menu.L().f().d(
                this.menu.S(),
                position,
                this.getCount(),
                false
            );
            if (layoutRes == 0) {
               layoutRes = MenuLayouts.ITEM;
            } else if ((!BaseDialog.T(this.menu.T1()) || !BaseDialog.T(this.menu.O1()) || this.menu.K1() != null) && position == 0) {
               layoutRes = this.menu.L().f().d(
                   this.menu.S(),
                   position,
                   this.getCount(),
                   true
               );
            }
         }

         // With a null parent, the layout root's own layout parameters are not applied.
         view = inflater.inflate(layoutRes, (ViewGroup)null);
         viewHolder.icon = (ImageView)view.findViewById(MenuIds.ICON);
         viewHolder.checkMark = (ImageView)view.findViewById(MenuIds.CHECK_MARK);
         viewHolder.title = (TextView)view.findViewById(MenuIds.TITLE);
         viewHolder.divider = (Space)view.findViewById(MenuIds.DIVIDER);
         view.setTag(viewHolder);
      } else {
         viewHolder = (BottomMenuAdapter.ViewHolder)convertView.getTag();
         view = convertView;
      }

      // In single-choice mode only the row at R1() shows the selected mark. Other rows show g()'s
      // unselected image, or go invisible (4) but keep their space when g() returns 0.
      if (this.menu.Q1() == BottomMenu.f.SINGLE) {
         if (viewHolder.checkMark != null) {
            if (this.menu.R1() == position) {
               viewHolder.checkMark.setVisibility(0);
               // A 0 resource keeps the image the layout already defines.
               int selectedRes = this.menu.L().f() == null ? 0 : this.menu.L().f().g(
                   this.menu.S(),
                   true
               );
               if (selectedRes != 0) {
                  viewHolder.checkMark.setImageResource(selectedRes);
               }
            } else {
               int unselectedRes = this.menu.L().f() == null ? 0 : this.menu.L().f().g(
                   this.menu.S(),
                   false
               );
               ImageView markView = viewHolder.checkMark;
               if (unselectedRes != 0) {
                  markView.setVisibility(0);
                  viewHolder.checkMark.setImageResource(unselectedRes);
               } else {
                  markView.setVisibility(4);
               }
            }
         }
      } else if (this.menu.Q1() == BottomMenu.f.MULTIPLE) {
         if (viewHolder.checkMark != null) {
            if (this.menu.S1().contains(position)) {
               viewHolder.checkMark.setVisibility(0);
               int selectedRes = this.menu.L().f() == null ? 0 : this.menu.L().f().f(
                   this.menu.S(),
                   true
               );
               if (selectedRes != 0) {
                  viewHolder.checkMark.setImageResource(selectedRes);
               }
            } else {
               int unselectedRes = this.menu.L().f() == null ? 0 : this.menu.L().f().f(
                   this.menu.S(),
                   false
               );
               ImageView markView = viewHolder.checkMark;
               if (unselectedRes != 0) {
                  markView.setVisibility(0);
                  viewHolder.checkMark.setImageResource(unselectedRes);
               } else {
                  markView.setVisibility(4);
               }
            }
         }
      } else if (viewHolder.checkMark != null) {
         viewHolder.checkMark.setVisibility(8);
      }

      // The background is tinted only on the row at R1() and only when h() supplies a colour.
      // Every other row has its tint cleared, so a recycled row does not keep an old tint.
      int selectedBgRes = 0;
      if (this.menu.L().f() != null) {
         selectedBgRes = this.menu.L().f().h(this.menu.S());
      }

      if (this.menu.R1() == position && selectedBgRes != 0) {
         view.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(selectedBgRes)));
      } else {
         view.setBackgroundTintList((ColorStateList)null);
      }

      CharSequence item = (CharSequence)this.items.get(position);
      // The colour chosen by menu.S() is replaced when the style's e() is non-zero; this colour
      // also tints the mark and, on request, the icon.
      int textColorRes = this.menu.S() ? MenuColors.ITEM_TEXT : MenuColors.ITEM_TEXT_ALT;
      if (this.menu.L().f() != null && this.menu.L().f().e(this.menu.S()) != 0) {
         textColorRes = this.menu.L().f().e(this.menu.S());
      }

      // A null item leaves the title, mark and icon as the layout or the recycled row left them.
      if (item != null) {
         // Snapshots the title's ellipsis, colour, bold flag, gravity and max lines, and its text
         // size after passing it through dpToPx.
         if (this.textStyle == null) {
            this.textStyle = (new MenuTextStyle())
                .setShowEllipsis(viewHolder.title.getEllipsize() == TextUtils.TruncateAt.END)
                .setFontColor(viewHolder.title.getTextColors().getDefaultColor())
                .setBold(viewHolder.title.getPaint().isFakeBoldText())
                .setFontSize(this.dpToPx(viewHolder.title.getTextSize()))
                .setGravity(viewHolder.title.getGravity())
                .setMaxLines(viewHolder.title.getMaxLines());
         }

         viewHolder.title.setText(item);
         viewHolder.title.setTextColor(this.context.getResources().getColor(textColorRes));

         // With a text provider, precedence is its per-item style, then the menu's N1() style,
         // then the captured default. Without a provider, only N1() is applied, if set.
         MenuTextProvider textProvider = this.menu.L1();
         if (textProvider != null) {
            MenuTextStyle itemStyle = this.menu.L1().getTextStyle(this.menu, position, item.toString());
            if (itemStyle != null) {
               BaseDialog.p0(viewHolder.title, itemStyle);
            } else {
               MenuTextStyle menuStyle = this.menu.N1();
               TextView title = viewHolder.title;
               if (menuStyle != null) {
                  BaseDialog.p0(title, this.menu.N1());
               } else {
                  BaseDialog.p0(title, this.textStyle);
               }
            }
         } else if (this.menu.N1() != null) {
            BaseDialog.p0(viewHolder.title, this.menu.N1());
         }

         if (viewHolder.checkMark != null) {
            // The mark takes the text colour only when the style's i() returns true; otherwise its
            // tint is cleared.
            if (this.menu.L().f() != null && this.menu.L().f().i(this.menu.S())) {
               viewHolder.checkMark.setImageTintList(
                   ColorStateList.valueOf(
                       this.context.getResources().getColor(textColorRes)
                   )
               );
            } else {
               viewHolder.checkMark.setImageTintList((ColorStateList)null);
            }
         }

         // The icon provider's a() gives this row's icon. A 0 result hides both icon and divider,
         // a non-zero one shows both, and b() decides whether the icon is tinted with the text
         // colour.
         if (this.menu.P1() != null) {
            int iconRes = this.menu.P1().a(
                this.menu,
                position,
                item.toString()
            );
            boolean tintIcon = this.menu.P1().b();
            ImageView iconView = viewHolder.icon;
            if (iconRes != 0) {
               iconView.setVisibility(0);
               viewHolder.icon.setImageResource(iconRes);
               View divider = viewHolder.divider;
               if (divider != null) {
                  divider.setVisibility(0);
               }

               if (tintIcon) {
                  viewHolder.icon
                      .setImageTintList(
                          ColorStateList.valueOf(
                              this.context
                                  .getResources()
                                  .getColor(textColorRes)
                          )
                      );
               }
            } else {
               iconView.setVisibility(8);
               View divider = viewHolder.divider;
               if (divider != null) {
                  divider.setVisibility(8);
               }
            }
         } else {
            viewHolder.icon.setVisibility(8);
            View divider = viewHolder.divider;
            if (divider != null) {
               divider.setVisibility(8);
            }
         }
      }

      this.menu.M1();
      return view;
   }

   /**
    * The mark and divider may be missing from a layout, so each is null-checked before use.
    */
   public class ViewHolder {
      public ImageView icon;
      public ImageView checkMark;
      public TextView title;
      public Space divider;
   }
}
