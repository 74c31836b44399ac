package com.evleza.ggvschlerapp;

import static com.evleza.ggvschlerapp.Screens.mainScreen;
import static com.evleza.ggvschlerapp.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StundenplanTest
{
    private static final int LESSON_COLOUR = 0xFF43A047;

    /** Draws the view as the device does, twice: the first frame loads the months. */
    private static Bitmap draw(View view)
    {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        bitmap.eraseColor(0);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static NavMenue openStundenplan(String vorname, String nachname, String token, String stufe) throws Exception
    {
        NavMenue menue = mainScreen(vorname, nachname, token, stufe);
        ((NavigationView) menue.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_stundenplan_layout, 0);
        menue.getFragmentManager().executePendingTransactions();
        // the screen is there before the plan: the first month that WeekView asks for holds only the sample
        // event (with no plan, the fragment may have removed itself already)
        Calendar now = Calendar.getInstance();
        Stundenplan stundenplan = (Stundenplan) menue.getFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(stundenplan == null || stundenplan.onMonthChange(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1).size() == 1);
        Screens.idle();
        // the download ends: the screen draws the plan, or the fragment removes itself
        Screens.waitFor(() -> {
            View panel = menue.findViewById(R.id.loadingPanelStunden);
            return panel == null || draw(menue.findViewById(R.id.weekView)) != null && panel.getVisibility() == View.GONE;
        });
        return menue;
    }

    /** The lessons that the WeekView holds for a period: mCurrentPeriodEvents is the month on screen. */
    @SuppressWarnings("unchecked")
    private static List<WeekViewEvent> lessons(WeekView weekView, String period) throws Exception
    {
        Field field = WeekView.class.getDeclaredField(period);
        field.setAccessible(true);
        List<WeekViewEvent> lessons = new ArrayList<>();
        for (WeekViewEvent event : (List<WeekViewEvent>) field.get(weekView))
        {
            if (!event.getName().equals("Beispiel"))
            {
                lessons.add(event);
            }
        }
        return lessons;
    }

    @Test
    public void showsTheLessonsOfTheWeekOnScreenAndToastsStartAndEndOfATappedLesson() throws Exception
    {
        NavMenue menue = openStundenplan("Paul", "Schneider", "q1abc", "Q1");
        assertEquals("Stundenplan: Paul", title(menue));
        WeekView weekView = menue.findViewById(R.id.weekView);
        // the user swipes to this week's Monday: Monday to Wednesday are on screen
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        weekView.goToDate(monday);
        Bitmap screen = draw(weekView);
        assertEquals(View.GONE, weekView.getRootView().findViewById(R.id.loadingPanelStunden).getVisibility());

        // the topmost pixel in the lessons' colour is the first lesson of a day, at 7:45
        int x = -1, y = -1;
        for (int row = 0; row < screen.getHeight() && y < 0; row++)
        {
            for (int column = 0; column < screen.getWidth() && y < 0; column++)
            {
                if (screen.getPixel(column, row) == LESSON_COLOUR)
                {
                    x = column + 3;
                    y = row + 3;
                }
            }
        }
        assertTrue("no lesson on screen", y >= 0);
        touch(weekView, MotionEvent.ACTION_DOWN, x, y);
        touch(weekView, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(" 07:45:00 "));

        touch(weekView, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(weekView, MotionEvent.ACTION_UP, x, y);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(" 08:30:00 "));
    }

    @Test
    public void lessonsFollowTheWeeksParityTheSlotTimesAndSkipFreePeriods() throws Exception
    {
        List<String> slots = Arrays.asList("7:45", "8:30", "9:35", "10:20", "11:25", "12:15", "14:00", "14:45", "15:45", "16:30");
        Locale german = Locale.getDefault();
        // weeks that start on Monday, and weeks that start on Sunday
        for (Locale locale : new Locale[] {german, Locale.US})
        {
            Locale.setDefault(locale);
            try
            {
                checkDecember2026(openStundenplan("Max", "Mustermann", "ef123", "EF").findViewById(R.id.weekView), slots);
            }
            finally
            {
                Locale.setDefault(german);
            }
        }
    }

    private static void checkDecember2026(WeekView weekView, List<String> slots) throws Exception
    {
        // December 2026 begins on a Tuesday and ends on a Thursday, both school days
        Calendar december = Calendar.getInstance();
        december.set(2026, Calendar.DECEMBER, 1);
        weekView.goToDate(december);
        draw(weekView);
        Set<Integer> schoolDays = new TreeSet<>(), lessonDays = new TreeSet<>();
        for (int day = 1; day <= 31; day++)
        {
            december.set(Calendar.DAY_OF_MONTH, day);
            if (december.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && december.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
            {
                schoolDays.add(day);
            }
        }
        // Max's first lesson on Monday, and the Thursday slot 3 that is free, in both weeks
        Calendar week = Calendar.getInstance();
        week.setMinimalDaysInFirstWeek(7);
        int mondays = 0;
        for (WeekViewEvent lesson : lessons(weekView, "mCurrentPeriodEvents"))
        {
            Calendar start = lesson.getStartTime();
            assertEquals(2026 * 12 + Calendar.DECEMBER, start.get(Calendar.YEAR) * 12 + start.get(Calendar.MONTH));
            lessonDays.add(start.get(Calendar.DAY_OF_MONTH));
            String time = start.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", start.get(Calendar.MINUTE));
            int slot = slots.indexOf(time);
            assertTrue(time, slot >= 0);
            assertEquals(45 * 60 * 1000, lesson.getEndTime().getTimeInMillis() - start.getTimeInMillis());
            int day = start.get(Calendar.DAY_OF_WEEK);
            assertTrue(day >= Calendar.MONDAY && day <= Calendar.FRIDAY);
            week.setTimeInMillis(start.getTimeInMillis());
            boolean even = week.get(Calendar.WEEK_OF_YEAR) % 2 == 0;
            if (day == Calendar.MONDAY && slot == 0)
            {
                mondays++;
                assertEquals(even ? "Sport    R101\nGO" : "Mathe    R101\nKA", lesson.getName());
            }
            // Monday has six lessons, Thursday's third slot is free
            assertFalse(day == Calendar.MONDAY && slot >= 6);
            assertFalse(day == Calendar.THURSDAY && slot == 2);
        }
        assertTrue(mondays >= 3);
        assertEquals(schoolDays, lessonDays);
        // the months that WeekView asks for after the first get their lessons too
        assertFalse(lessons(weekView, "mNextPeriodEvents").isEmpty());
    }

    @Test
    public void studentWithoutABlockAndTeacherGetNoPlanAndNoCrash() throws Exception
    {
        // a student whose token matches no block, one whose plan file is not on the server, and a teacher,
        // whose Stufe reads "/ef plan/ef.txt"
        String[][] users = {{"Max", "Mustermann", "falsch", "EF"}, {"Max", "Mustermann", "ef123", "Q2"},
                {"Anna", "Schmidt", "l1234", "Lehrer"}};
        for (String[] user : users)
        {
            NavMenue menue = openStundenplan(user[0], user[1], user[2], user[3]);
            assertEquals("Stundenplan: " + user[0], title(menue));
            assertNull(menue.getFragmentManager().findFragmentById(R.id.content_frame));
            // drawn as the device draws it, the screen holds no plan that could crash it
            draw(menue.getWindow().getDecorView());
        }
    }
}
