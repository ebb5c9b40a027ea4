/*
 * Shows one chart's playlist. The fragment builds a ChartViewModel through its factory, mirrors
 * the view model's loading, error and loaded flags onto three views, and hosts a ContentFragment
 * for the playlist id the view model emits. ChartScreen is the navigation key that carries either
 * a Chart or a bare chart id into the fragment arguments under "chart" and "chart_id". onCreate
 * then reads both values back into the factory.
 */
package app.ui.chart

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.model.Chart
import app.playlist.embedded.ContentFragment
import app.ui.main.BaseContentFragment
import com.galvavo.mdundoapp.R
import com.galvavo.ui.common.BaseFragment
import kotlinx.android.synthetic.main.fragment__chart.*

class ChartFragment : BaseContentFragment() {

    // This must be assigned from outside before onCreate runs. Because it is lateinit, reading it
    // while it is still unset throws.
    lateinit var viewModelFactory: ChartViewModel.ViewModelFactory
    private lateinit var viewModel: ChartViewModel

    override fun getScreenName(): String {
        // A full Chart argument wins. Only when it is absent does the name fall back to the raw
        // "chart_id" string, so a screen built from chart id "42" logs as Chart_42.
        val chart = arguments?.getSerializable("chart") as Chart?
        return if (chart != null) {
            "Chart_${chart.id}"
        } else {
            "Chart_${arguments?.getString("chart_id")}"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment__chart, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory reads these fields only when it creates the view model, so they must be set
        // before create is called.
        viewModelFactory.chart = arguments?.getSerializable("chart") as Chart?
        viewModelFactory.chartId = arguments?.getString("chart_id")
        viewModel = viewModelFactory.create(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each flag observer switches one view between VISIBLE and GONE. The view model starts
        // with loading true and the other two flags false, so the first delivery shows only the
        // progress bar.
        viewModel.getLoading().observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(enabled: Boolean?) {
                loading_pb.visibility = if (enabled!!) View.VISIBLE else View.GONE
            }
        })

        viewModel.getError().observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(enabled: Boolean?) {
                placeholder_v.visibility = if (enabled!!) View.VISIBLE else View.GONE
            }
        })

        viewModel.getLoaded().observe(viewLifecycleOwner, object : Observer<Boolean?> {
            override fun onChanged(enabled: Boolean?) {
                content_fl.visibility = if (enabled!!) View.VISIBLE else View.GONE
            }
        })

        // Each emitted playlistId replaces whatever child fragment currently sits in content_fl, so a
        // repeated emission rebuilds the content.
        viewModel.getPlaylistId().observe(viewLifecycleOwner, Observer<String> { playlistId: String ->
            childFragmentManager.beginTransaction().replace(R.id.content_fl, ContentFragment.newInstance(playlistId)).commit()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class ChartScreen(val chart: Chart? = null,
                      val chartId: String? = null) : ScreenKey() {

        /**
         * The key uses the chart's id when a Chart was given, otherwise the bare chartId. For
         * example, ChartScreen(chartId = "top") gives the key chart_top.
         */
        override val key: String
            get() = "chart_${chart?.id ?: chartId}"

        override fun createFragment(): BaseFragment {
            val fragment = ChartFragment()
            // Only non-null values are stored, so onCreate reads back null for whichever form was
            // not given.
            fragment.arguments = Bundle().apply {
                chart?.let {
                    putSerializable("chart", it)
                }
                chartId?.let {
                    putString("chart_id", it)
                }
            }
            return fragment
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The write order, chart then chartId, must match the positional reads in
            // createFromParcel.
            parcel.writeSerializable(chart)
            parcel.writeString(chartId)
        }

        companion object CREATOR : Parcelable.Creator<ChartScreen> {
            override fun createFromParcel(parcel: Parcel): ChartScreen {
                return ChartScreen(parcel.readSerializable() as Chart?,
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<ChartScreen?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object {
        /**
         * Each builder fills exactly one of the two constructor fields and leaves the other null.
         */
        fun forChart(chart: Chart) : ChartScreen {
            return ChartScreen(chart)
        }

        fun forChartId(chartId: String) : ChartScreen {
            return ChartScreen(chartId = chartId)
        }
    }
}
