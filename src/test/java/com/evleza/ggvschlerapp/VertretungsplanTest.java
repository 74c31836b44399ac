/*
 * Robolectric tests of the Vertretungsplan. They open it from the drawer, wait until the download
 * sets the list's adapter, and read each card by binding the adapter directly. The toolbar menu
 * filters by Klasse, ticks the chosen item and sets the title. A later main screen keeps that
 * choice. One test points the fragment at a host that cannot be resolved and checks the error
 * path.
 */
package com.evleza.ggvschlerapp;

import static com.evleza.ggvschlerapp.Screens.mainScreen;
import static com.evleza.ggvschlerapp.Screens.openDrawerItem;
import static com.evleza.ggvschlerapp.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VertretungsplanTest
{
    /**
     * The Klassen in card order when no filter applies, with rows marked Bereit left out.
     */
    private static final List<String> ALL = Arrays.asList("Q1", "05a", "Q2", "EF", "09b", "06c", "08a", "07b");

    private static NavMenue openVertretungsplan() throws InterruptedException
    {
        NavMenue menue = mainScreen("Max", "Mustermann", "ef123", "EF");
        openDrawerItem(menue, R.id.nav_vertretungsplan_layout);
        final RecyclerView list = menue.findViewById(R.id.my_recycler_view);
        // The adapter is set only once the download has finished; waitFor gives up after about 10
        // seconds without failing.
        Screens.waitFor(() -> list.getAdapter() != null);
        return menue;
    }

    /** Each card's text views, bound by the app's adapter. */
    private static List<TextView[]> cards(NavMenue menue)
    {
        RecyclerView list = menue.findViewById(R.id.my_recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<TextView[]> cards = new ArrayList<>();
        // The order of the ids fixes the card array: index 0 is Klasse and index 6 is the
        // Vertretungstext, matching the strings in the first test.
        int[] ids = {R.id.klasse, R.id.stunde, R.id.vertreter, R.id.fach, R.id.raum, R.id.statt, R.id.Text, R.id.art};
        for (int i = 0; i < adapter.getItemCount(); i++)
        {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            TextView[] card = new TextView[ids.length];
            for (int j = 0; j < ids.length; j++)
            {
                card[j] = holder.itemView.findViewById(ids[j]);
            }
            cards.add(card);
        }
        return cards;
    }

    private static List<String> klassen(NavMenue menue)
    {
        List<String> klassen = new ArrayList<>();
        for (TextView[] card : cards(menue))
        {
            // Dropping the "Klasse: " prefix lets the list compare directly with ALL.
            klassen.add(card[0].getText().toString().replace("Klasse: ", ""));
        }
        return klassen;
    }

    @Test
    public void showsOneCardASubstitutionOfEveryFileButBereitRows() throws Exception
    {
        NavMenue menue = openVertretungsplan();
        assertEquals(ALL, klassen(menue));
        String[] first = {"Klasse: Q1", "Stunde: 1 - 2", "Vertreter: Lehrkraft 1", "Fach: M", "Raum: A101",
                "Statt: D", "Vertretungstext: Aufgaben im Kursraum", "Art: Vertretung"};
        TextView[] card = cards(menue).get(0);
        for (int i = 0; i < first.length; i++)
        {
            assertEquals(first[i], card[i].getText().toString());
        }
        // The third card, Q2, carries its own text.
        assertEquals("Vertretungstext: Bitte Bücher mitbringen", cards(menue).get(2)[6].getText().toString());
    }

    @Test
    public void eachMenuItemFiltersByKlasseTicksItselfAndIsKeptForTheNextTime() throws Exception
    {
        NavMenue menue = openVertretungsplan();
        Toolbar toolbar = menue.findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        // Each pair holds the title suffix and the one Klasse left. For example, item 3 titles
        // "Vertretungsplan: 9" and leaves only 09b.
        String[][] filters = {{"Q2", "Q2"}, {"Q1", "Q1"}, {"EF", "EF"}, {"9", "09b"}, {"8", "08a"}, {"7", "07b"},
                {"6", "06c"}, {"5", "05a"}};
        for (int i = 0; i < filters.length; i++)
        {
            // Menu items are selected by position, so the menu order must match the order of
            // filters.
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            assertEquals(Arrays.asList(filters[i][1]), klassen(menue));
            assertTrue(menu.getItem(i).isChecked());
            assertEquals("Vertretungsplan: " + filters[i][0], title(menue));
        }
        // Komplett undoes any filter and shows every card again.
        menu.performIdentifierAction(R.id.menueAlles, 0);
        assertEquals(ALL, klassen(menue));
        assertEquals("Vertretungsplan: Komplett", title(menue));

        menu.performIdentifierAction(R.id.menueQ1, 0);
        // A fresh main screen and plan still use the Q1 filter chosen just before.
        NavMenue next = openVertretungsplan();
        assertEquals(Arrays.asList("Q1"), klassen(next));
        assertTrue(((Toolbar) next.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menueQ1).isChecked());
        assertEquals("Vertretungsplan: Q1", title(next));
    }

    @Test
    public void aServerThatCannotBeReachedShowsTheLoadErrorAndHidesTheLoadingPanel() throws Exception
    {
        NavMenue menue = mainScreen("Max", "Mustermann", "ef123", "EF");
        // the drawer's Vertretungsplan, asked for a host that this machine does not know
        Field plan = NavMenue.class.getDeclaredField("vertretungsplan"), server = Vertretungsplan.class.getDeclaredField("server");
        plan.setAccessible(true);
        server.setAccessible(true);
        server.set(plan.get(menue), "ftp.unbekannt.invalid");
        // Clears earlier toasts, so the toast waited for comes from this load.
        ShadowToast.reset();
        openDrawerItem(menue, R.id.nav_vertretungsplan_layout);
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Probleme beim Laden des Plans", ShadowToast.getTextOfLatestToast());
        // The loading panel is hidden even when loading fails.
        assertEquals(View.GONE, menue.findViewById(R.id.loadingPanelVertretung).getVisibility());
    }
}
