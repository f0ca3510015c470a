/*
 * Builds the presenter lookup for the mine screen: its constructor pairs each model class with one
 * presenter instance through the inherited registration calls, so a row item is drawn by the
 * presenter registered for its class. The context and activity passed in reach only the line,
 * more-line and about presenters; the others are built with no arguments.
 */
package app.mine.presenter;

import selector.TypedPresenterSelector;

import android.content.Context;

import androidx.leanback.widget.SectionRow;

import com.mibenex.tv.model.mine.MineAboutModel;
import com.mibenex.tv.model.mine.MineAppModel;
import com.mibenex.tv.model.mine.MineCollectionModel;
import com.mibenex.tv.model.mine.MineLine1Model;
import com.mibenex.tv.model.mine.MineMoreLineModel;
import com.mibenex.tv.model.mine.MineSettingsModel;
import com.mibenex.tv.model.mine.MineUserInfoModel;
import com.mibenex.tv.model.mine.MineVersionModel;
import com.mibenex.tv.modules.main.MainActivity;

import header.MineHeaderPresenter;
import header.MineHeaderViewHolder;

import line.MineLinePresenter;

import about.MineAboutPresenter;

import apps.MineAppPresenter;

import collection.MineCollectionPresenter;

import update.MineMoreLinePresenter;

import userinfo.MineUserInfoPresenter;

import settings.MineSettingsPresenter;

import version.MineVersionPresenter;

public class MinePresenterSelector extends TypedPresenterSelector {

    /**
     * Nine registrations run once, here, and each key class appears only once, so none replaces
     * another within this constructor.
     */
    public MinePresenterSelector(Context context, MainActivity mainActivity) {


        // The line and more-line presenters are built from the same context and activity pair.
        putPresenter(MineLine1Model.class, new MineLinePresenter(context, mainActivity));
        putPresenter(MineUserInfoModel.class, new MineUserInfoPresenter());
        putPresenter(MineCollectionModel.class, new MineCollectionPresenter());
        putPresenter(MineAppModel.class, new MineAppPresenter());
        // Unlike the other entries, this one is keyed on SectionRow and also passes
        // MineHeaderViewHolder.class, so it is registered with an explicit view holder type.
        putPresenterWithViewHolder(SectionRow.class, new MineHeaderPresenter(), MineHeaderViewHolder.class);
        putPresenter(MineMoreLineModel.class, new MineMoreLinePresenter(context, mainActivity));
        putPresenter(MineSettingsModel.class, new MineSettingsPresenter());
        // Receives only the activity, not the context.
        putPresenter(MineAboutModel.class, new MineAboutPresenter(mainActivity));
        putPresenter(MineVersionModel.class, new MineVersionPresenter());
    }
}
