/*
 * Lists the available languages and highlights the one saved in DocsValleyPreference. On each
 * bind, setLangDraw gives the row's text and its layBac background a fixed per-language color,
 * chosen by position. selectedLang then tints the card background with that language's font color
 * when the position matches the saved code, and with transparent otherwise. Positions 0 to 5 are
 * tied to "en", "ar", "fr", "de", "ru" and "es" in that order, so the list passed in must follow
 * the same order for the colors and the highlight to land on the right rows.
 */
package app.com.docsvalley.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.com.docsvalley.R;
import app.com.docsvalley.model.LangSetModel;
import app.com.docsvalley.prefrence.DocsValleyPreference;

import java.util.ArrayList;

public class LangAdapter extends RecyclerView.Adapter<LangAdapter.ViewHolder> {

    private ArrayList<LangSetModel> mData;
    private LayoutInflater mInflater;

    /**
     * Used for the preference lookup, colors and drawables on every bind.
     */
    Context context;


    // data is passed into the constructor
    public LangAdapter(Context context, ArrayList<LangSetModel> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.language_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Visibility is set in both branches because a recycled holder keeps whatever visibility
        // its previous row left behind.
        if (TextUtils.isEmpty(mData.get(position).getLang())) {
            holder.myTextView.setVisibility(View.GONE);
        } else {
            holder.myTextView.setVisibility(View.VISIBLE);
        }
        // The text is still set when the view is hidden, so the holder never keeps an earlier
        // row's label.
        holder.myTextView.setText(mData.get(position).getLang());
        holder.tvDefault.setText(mData.get(position).getDefaultLang());


        setLangDraw(holder.myTextView, holder.tvDefault, holder.layBac, position);
        // The saved code is read again on every bind, so rows rebound after the preference changes
        // show the new selection.
        String lang = DocsValleyPreference.getInstance(context).getLang(context);

        // Example: with "fr" saved, only position 2 matches and gets the frenchfont tint;
        // positions 0, 1, 3, 4 and 5 fall through to the transparent tint.
        if ((position == 0) && (lang.equals("en"))) {
            selectedLang(holder.card, ContextCompat.getColor(context, R.color.engfont));
        } else if ((position == 1) && (lang.equals("ar"))) {
            selectedLang(holder.card, ContextCompat.getColor(context, R.color.arbfont));
        } else if ((position == 2) && (lang.equals("fr"))) {
            selectedLang(holder.card, ContextCompat.getColor(context, R.color.frenchfont));
        } else if ((position == 3) && (lang.equals("de"))) {
            selectedLang(holder.card, ContextCompat.getColor(context, R.color.germanfont));
        } else if ((position == 4) && (lang.equals("ru"))) {
            selectedLang(holder.card, ContextCompat.getColor(context, R.color.russiafont));
        } else if ((position == 5) && (lang.equals("es"))) {
            selectedLang(holder.card, ContextCompat.getColor(context, R.color.spanishfont));
        } else {
            // A transparent tint is how rows that are not current lose their highlight.
            selectedLang(holder.card, Color.TRANSPARENT);
        }
    }

    /**
     * Only the tint value changes from row to row; each row gets its own mutated copy of the
     * lang_draw_sel resource, so one row's tint does not reach the others.
     */
    private void selectedLang(LinearLayout linearLayout, int selcolor) {
        Drawable wrappedDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.lang_draw_sel).mutate());
        DrawableCompat.setTint(wrappedDrawable, selcolor);
        linearLayout.setBackground(wrappedDrawable);
    }

    /**
     * For positions outside 0 to 5 no branch runs, so the text colors are left untouched and
     * layBac gets the langdraw copy with no tint applied.
     */
    public void setLangDraw(TextView tvLang, TextView tvDefault, LinearLayout linearLayout, int position) {
        // mutate() before wrapping gives this row its own drawable state, so setTint here does not
        // change the langdraw resource seen by other rows.
        Drawable wrappedDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, R.drawable.langdraw).mutate());
        if (position == 0) {
            tvLang.setTextColor(ContextCompat.getColor(context, R.color.engfont));
            tvDefault.setTextColor(ContextCompat.getColor(context, R.color.engfont));
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.eng));
        } else if (position == 1) {
            tvLang.setTextColor(ContextCompat.getColor(context, R.color.arbfont));
            tvDefault.setTextColor(ContextCompat.getColor(context, R.color.arbfont));
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.arb));
        } else if (position == 2) {
            tvLang.setTextColor(ContextCompat.getColor(context, R.color.frenchfont));
            tvDefault.setTextColor(ContextCompat.getColor(context, R.color.frenchfont));
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.french));
        } else if (position == 3) {
            tvLang.setTextColor(ContextCompat.getColor(context, R.color.germanfont));
            tvDefault.setTextColor(ContextCompat.getColor(context, R.color.germanfont));
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.german));
        } else if (position == 4) {
            tvLang.setTextColor(ContextCompat.getColor(context, R.color.russiafont));
            tvDefault.setTextColor(ContextCompat.getColor(context, R.color.russiafont));
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.russia));
        } else if (position == 5) {
            tvLang.setTextColor(ContextCompat.getColor(context, R.color.spanishfont));
            tvDefault.setTextColor(ContextCompat.getColor(context, R.color.spanishfont));
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.spanish));
        }
        // The tinted copy goes on layBac, while selectedLang sets card.
        linearLayout.setBackground(wrappedDrawable);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView myTextView, tvDefault;
        /**
         * Two separate layouts: layBac carries the per-language fill, and card carries the
         * selection tint.
         */
        LinearLayout layBac, card;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.tvLang);
            tvDefault = itemView.findViewById(R.id.tvLangdefault);
            card = itemView.findViewById(R.id.card);
            layBac = itemView.findViewById(R.id.layBac);


        }

    }


}
